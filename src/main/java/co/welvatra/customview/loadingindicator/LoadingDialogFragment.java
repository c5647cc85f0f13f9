/*
 * Shows a loading dialog that can't be cancelled, with an untitled transparent window, an optional
 * progress label and a disclaimer line. Callers set the public progressText and showDisclaimer
 * fields before the fragment resumes. onResume then hides both labels when progressText is null,
 * or sets the text and calls updateLabelStyle, which chooses the label colour and the disclaimer's
 * visibility from showDisclaimer. The back key goes to the hosting activity instead of closing the
 * dialog.
 */
package co.welvatra.customview.loadingindicator;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;

public class LoadingDialogFragment extends DestroyNotifyFragment {

    @BindView(R.id.progress_label)
    public TextView mTvProgressLabel;

    @BindView(R.id.progress_label_disclaimer)
    TextView mTvProgressDisclaimerLabel;

    public boolean showDisclaimer;
    public String progressText;

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stops back presses and outside touches from dismissing the dialog; the dialog built
        // in onCreateDialog sends back presses to the activity instead.
        setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are read only here, so a later change to progressText shows only on the next
        // resume unless mTvProgressLabel is set directly.
        if (progressText == null) {
            mTvProgressLabel.setVisibility(View.GONE);
            mTvProgressDisclaimerLabel.setVisibility(View.GONE);
        } else {
            mTvProgressLabel.setText(progressText);
            updateLabelStyle();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public final void onBackPressed() {
                getActivity().onBackPressed();
            }
        };
        final Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must be called before the dialog's content is set, which is why it
            // happens while the dialog is being built.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_progress_dialog, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * This relies on onCreateView having bound both labels; called earlier, the label fields are
     * still null.
     */
    public final void updateLabelStyle() {
        mTvProgressLabel.setVisibility(View.VISIBLE);
        int color;
        // With the disclaimer shown the label uses the dark primary colour; otherwise it is white.
        if (showDisclaimer) color = R.color.color_primary_dark;
        else color = R.color.white;
        mTvProgressLabel.setTextColor(getResources().getColor(color));
        mTvProgressDisclaimerLabel.setVisibility(showDisclaimer ? View.VISIBLE : View.GONE);
    }
}
