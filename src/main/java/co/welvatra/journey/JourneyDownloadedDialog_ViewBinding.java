/*
 * Butter Knife binding that wires the Undo and OK buttons of JourneyDownloadedDialog to
 * onUndoClick and onOkClick through debouncing listeners, and detaches both listeners when
 * unbound.
 */
package co.welvatra.journey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import co.welvatra.R;

public class JourneyDownloadedDialog_ViewBinding implements Unbinder {
  private JourneyDownloadedDialog target;

  private View undoView;

  private View okView;

  public JourneyDownloadedDialog_ViewBinding(final JourneyDownloadedDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the undo button; both buttons are required.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey_downloaded__btn_undo, "method 'onUndoClick'");
    // The button views are held only so unbind can clear their listeners.
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUndoClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.journey_downloaded_btn_ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    JourneyDownloadedDialog target = this.target;
    // A second unbind call throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners stops a late tap from calling into the dialog after unbind.
    undoView.setOnClickListener(null);
    undoView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
