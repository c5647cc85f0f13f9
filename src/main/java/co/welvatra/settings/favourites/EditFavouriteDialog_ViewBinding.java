/*
 * Binds EditFavouriteDialog's name field and its cancel and OK buttons to views found by id in the
 * given root, and undoes that in unbind. Each lookup fails if its view is missing. Clicks pass
 * through DebouncingOnClickListener, which ignores a second click arriving right after the first.
 */
package co.welvatra.settings.favourites;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import co.welvatra.R;

public class EditFavouriteDialog_ViewBinding implements Unbinder {
  private EditFavouriteDialog target;

  private View viewCancel;

  private View viewOk;

  public EditFavouriteDialog_ViewBinding(final EditFavouriteDialog target, View source) {
    this.target = target;

    View view;
    target.mEtFavouriteName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_favourite__et_name, "field 'mEtFavouriteName'", EditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.edit_favourite__btn_cancel, "method 'onCancelClick'");
    viewCancel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.edit_favourite__btn_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditFavouriteDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    // Detaching the listeners and nulling the fields stops the views from referring to the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFavouriteName = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
