package co.welvatra.journey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import co.welvatra.R;

/**
 * Attaches click handlers to the dialog's undo and ok buttons.
 */
public class JourneyDownloadedDialog_ViewBinding implements Unbinder {
  private JourneyDownloadedDialog target;

  private View undoView;

  private View okView;

  public JourneyDownloadedDialog_ViewBinding(final JourneyDownloadedDialog target, View source) {
    this.target = target;

    View view;
    view = butterknife.a.b.a(source, R.id.journey_downloaded__btn_undo, "method 'onUndoClick'");
    undoView = view;
    // The override calls onUndoClick; the ok button below calls onOkClick.
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onUndoClick();
      }
    });
    view = butterknife.a.b.a(source, R.id.journey_downloaded_btn_ok, "method 'onOkClick'");
    okView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a() {
        target.onOkClick();
      }
    });
  }
}
