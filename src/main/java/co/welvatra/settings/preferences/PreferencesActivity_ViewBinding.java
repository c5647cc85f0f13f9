/*
 * Binds PreferencesActivity's title view and back arrow click to a layout, and undoes both in
 * unbind. It uses ButterKnife's required-view lookups, so a missing view fails at bind time.
 */
package co.welvatra.settings.preferences;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class PreferencesActivity_ViewBinding implements Unbinder {
  private PreferencesActivity target;

  private View viewBackArrow;

  public PreferencesActivity_ViewBinding(final PreferencesActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.preferences__tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preferences__iv_back_arrow, "method 'onBackArrowClick'");
    viewBackArrow = view;
    // ButterKnife's debouncing listener ignores rapid repeated taps, so one burst of taps triggers
    // a single back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    PreferencesActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
