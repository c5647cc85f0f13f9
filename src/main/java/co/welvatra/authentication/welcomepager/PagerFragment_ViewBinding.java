/*
 * Binds PagerFragment's two view fields and clears them again. The constructor looks up each id in
 * the inflated view and casts it to the field's type. unbind nulls both fields and the target, so
 * a second unbind throws IllegalStateException.
 */
package co.welvatra.authentication.welcomepager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.welvatra.R;

public class PagerFragment_ViewBinding implements Unbinder {
  private PagerFragment target;

  public PagerFragment_ViewBinding(PagerFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here instead of leaving the field null.
    target.mTvCarousel = Utils.findRequiredViewAsType(source, R.id.auth__tv_carousel, "field 'mTvCarousel'", TextView.class);
    target.mIvCarousel = Utils.findRequiredViewAsType(source, R.id.auth__iv_carousel, "field 'mIvCarousel'", ImageView.class);
  }

  @Override
  public void unbind() {
    PagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCarousel = null;
    target.mIvCarousel = null;
  }
}
