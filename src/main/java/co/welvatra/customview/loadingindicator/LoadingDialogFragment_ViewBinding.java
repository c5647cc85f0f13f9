package co.welvatra.customview.loadingindicator;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

/**
 * Binds LoadingDialogFragment's progress label and disclaimer label fields and clears them again.
 * The constructor finds each id in the inflated view and casts it to TextView. unbind nulls both
 * fields and the stored target, so calling it twice throws IllegalStateException.
 */
public class LoadingDialogFragment_ViewBinding implements Unbinder {
  private LoadingDialogFragment target;

  public LoadingDialogFragment_ViewBinding(LoadingDialogFragment target, View source) {
    this.target = target;

    // A missing id or a view of a different type fails at binding time rather than later in
    // onResume.
    target.mTvProgressLabel = Utils.findRequiredViewAsType(source, R.id.progress_label, "field 'mTvProgressLabel'", TextView.class);
    target.mTvProgressDisclaimerLabel = Utils.findRequiredViewAsType(source, R.id.progress_label_disclaimer, "field 'mTvProgressDisclaimerLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LoadingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProgressLabel = null;
    target.mTvProgressDisclaimerLabel = null;
  }
}
