/*
 * Gives welcome pages a parallax effect: the image shifts a full page width per unit of position
 * while the text shifts only width/16, and pages more than one position away are made transparent.
 */
package co.welvatra.authentication.welcomepager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.welvatra.R;

public final class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(final View view, final float position) {
        final int width = view.getWidth();
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
        } else {
            final TextView pagerTextView = view.findViewById(R.id.auth__tv_carousel);
            final ImageView pagerImageView = view.findViewById(R.id.auth__iv_carousel);
            // Integer division: width 1080 gives 67, so at position 0.5 the text moves 33.5 px
            // while the image moves 540 px.
            final int speedFactor = width / 16;
            pagerTextView.setTranslationX(position * speedFactor);
            pagerImageView.setTranslationX(position * width);
        }
    }
}
