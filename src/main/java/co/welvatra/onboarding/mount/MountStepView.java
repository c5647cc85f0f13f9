/*
 * A single step row: the constructor inflates view_device_mount_step into this LinearLayout and
 * binds its three texts and its image, and bind then fills them from resource ids. The title,
 * description and subtext strings are parsed as HTML, so markup in those resources is rendered,
 * not shown as text.
 */
package co.welvatra.onboarding.mount;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;

public class MountStepView extends LinearLayout {

    @BindView(R.id.device_mount_tv_step_title) TextView mTvTitle;
    @BindView(R.id.device_mount_tv_step_description) TextView mTvDescription;
    @BindView(R.id.device_mount_tv_step_subtext) TextView mTvSubtext;
    @BindView(R.id.device_mount_iv_illustration) ImageView mIvIllustration;

    public MountStepView(Context context) {
        super(context);
        // Attaching to this makes the inflated layout the row's own content, which is why
        // ButterKnife binds with this as both target and source.
        LayoutInflater.from(context).inflate(R.layout.view_device_mount_step, this, true);
        ButterKnife.bind(this, this);
    }

    // ================================================================================
    // Public methods
    // ================================================================================

    public final void bind(int title, int description, int illustration, int subtext) {
        Context context = getContext();
        // With no context nothing is set, and the layout's defaults stay in place.
        if (context != null) {
            //noinspection deprecation
            mTvTitle.setText(Html.fromHtml(context.getString(title)));
            //noinspection deprecation
            mTvDescription.setText(Html.fromHtml(context.getString(description)));
            mIvIllustration.setImageResource(illustration);
            // Zero counts as no subtext and leaves the view untouched; only a nonzero id makes it
            // visible and sets its text.
            if (subtext != 0) {
                mTvSubtext.setVisibility(View.VISIBLE);
                //noinspection deprecation
                mTvSubtext.setText(Html.fromHtml(context.getString(subtext)));
            }
        }
    }
}
