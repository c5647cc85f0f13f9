/*
 * Connects the tutorial layout's OK and don't-show-again buttons to the dialog's handlers, keeping
 * both views so that unbind can detach the listeners. The constructor fails if either button id is
 * missing from the inflated view. unbind clears the target first, so calling it twice throws
 * IllegalStateException.
 */
package co.welvatra.journey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import co.welvatra.R;

public class JourneyTutorialDialog_ViewBinding implements Unbinder {
  private JourneyTutorialDialog target;

  private View okView;

  private View dontShowAgainView;

  public JourneyTutorialDialog_ViewBinding(final JourneyTutorialDialog target, View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tutorial_btn_ok, "method 'onOkClick'");
    okView = view;
    // Debounced, so a repeated tap within the same frame calls onOkClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tutorial_btn_dont_show_again, "method 'onDontShowAgainClick'");
    dontShowAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onDontShowAgainClick();
      }
    });
  }

  /**
   * No superclass bindings exist here, so only the two listeners are cleared.
   */
  public void unbind() {
    JourneyTutorialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okView.setOnClickListener(null);
    okView = null;
    dontShowAgainView.setOnClickListener(null);
    dontShowAgainView = null;
  }
}
