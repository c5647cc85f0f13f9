/*
 * Lets subclasses react only to an animation's end by giving empty start and repeat callbacks,
 * leaving onAnimationEnd to be written.
 */
package co.welvatra.customview;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
