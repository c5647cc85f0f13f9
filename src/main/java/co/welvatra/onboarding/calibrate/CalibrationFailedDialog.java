/*
 * Non-cancelable failure dialog with two choices, retry or skip, both reported to the
 * calibrateView set by CalibrateActivity.showResultDialog before the dialog dismisses itself.
 */
package co.welvatra.onboarding.calibrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;

public class CalibrationFailedDialog extends CalibrationResultDialog {

    public static CalibrationFailedDialog newInstance() {
        return new CalibrationFailedDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calibration_failed, container);

        ButterKnife.bind(this, view);

        // Cancel is disabled so the host always hears one of the two choices.
        setCancelable(false);

        return view;
    }

    @OnClick
    void onTryAgainClick() {
        // Retry goes through onRetryCalibration, which calls onStartCalibration again.
        if (calibrateView!=null) {
            calibrateView.onRetryCalibration();
        }

        // Dismissal with state loss allowed so it still works after the host saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick
    void onSkipClick() {
        // Skip goes through onFinishCalibration, which finishes with RESULT_OK.
        if (calibrateView!=null) {
            calibrateView.onFinishCalibration();
        }

        dismissAllowingStateLoss();
    }

}
