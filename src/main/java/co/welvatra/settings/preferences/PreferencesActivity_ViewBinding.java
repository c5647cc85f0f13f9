package co.welvatra.settings.preferences;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b;

import co.welvatra.R;

public class PreferencesActivity_ViewBinding implements Unbinder {
  private PreferencesActivity target;

  private View viewBackArrow;

  /**
   * Looks up the title and the back arrow in source; the ids must exist in the activity layout. A
   * click on the arrow calls onBackArrowClick.
   */
  public PreferencesActivity_ViewBinding(final PreferencesActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = b.a(source, R.id.preferences__tv_title, "field 'mTvTitle'", TextView.class);
    view = b.a(source, R.id.preferences__iv_back_arrow, "method 'onBackArrowClick'");
    viewBackArrow = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onBackArrowClick();
      }
    });
  }
}
