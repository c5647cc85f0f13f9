/*
 * Non-cancelable success dialog whose OK button calls onFinishCalibration on the calibrateView
 * that CalibrateActivity.showResultDialog set, then dismisses.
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

public class CalibrationCompleteDialog extends CalibrationResultDialog {



    public static CalibrationCompleteDialog newInstance() {
        return new CalibrationCompleteDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calibration_complete, container);

        ButterKnife.bind(this, view);

        // With cancel disabled, back and outside taps cannot close it, so the host always gets its
        // callback through OK.
        setCancelable(false);

        return view;
    }

    @OnClick
    void onOkClick() {
        // calibrateView is set only by CalibrateActivity.showResultDialog. Without it, OK just
        // dismisses.
        if (calibrateView!=null) {
            calibrateView.onFinishCalibration();
        }

        // Allowing state loss lets the dismissal go through even after the host saved its state.
        dismissAllowingStateLoss();
    }

}
