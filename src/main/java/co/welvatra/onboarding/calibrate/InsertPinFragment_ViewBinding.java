/*
 * Wires InsertPinFragment's three view fields by looking up their ids in the given root view, and
 * clears them again on unbind. The constructor fails when an id is missing or has another view
 * type. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package co.welvatra.onboarding.calibrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class InsertPinFragment_ViewBinding implements Unbinder {
  private InsertPinFragment target;

  public InsertPinFragment_ViewBinding(InsertPinFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.calibrate__tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.calibrate__tv_description, "field 'mTvDescription'", TextView.class);
    target.mIvIllustration = Utils.findRequiredViewAsType(source, R.id.calibrate__iv_illustration, "field 'mIvIllustration'", ImageView.class);
  }

  @Override
  public void unbind() {
    InsertPinFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDescription = null;
    target.mIvIllustration = null;
  }
}
