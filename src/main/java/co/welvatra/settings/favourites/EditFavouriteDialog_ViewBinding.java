package co.welvatra.settings.favourites;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import co.welvatra.R;

/**
 * Connects EditFavouriteDialog's name field and its two buttons to views found in source by id.
 */
public class EditFavouriteDialog_ViewBinding implements Unbinder {
  private EditFavouriteDialog target;

  private View viewCancel;

  private View viewOk;

  public EditFavouriteDialog_ViewBinding(final EditFavouriteDialog target, View source) {
    this.target = target;

    View view;
    target.mEtFavouriteName = butterknife.a.b.a(source, R.id.new_favourite__et_name, "field 'mEtFavouriteName'", EditText.class);
    // The cancel view calls onCancelClick. The OK view (edit_favourite__btn_ok) calls onOkClick.
    view = butterknife.a.b.a(source, R.id.edit_favourite__btn_cancel, "method 'onCancelClick'");
    viewCancel = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public final void a() {
        target.onCancelClick();
      }
    });
    view = butterknife.a.b.a(source, R.id.edit_favourite__btn_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public final void a() {
        target.onOkClick();
      }
    });
  }
}
