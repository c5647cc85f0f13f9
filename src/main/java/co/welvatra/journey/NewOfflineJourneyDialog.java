/*
 * Asks for an offline journey name in a dialog that only its buttons can close. Cancel dismisses
 * it; OK dismisses it only when the name field is not empty and otherwise shows a validation
 * toast. The views are bound when the view is created, before injection and before presetName is
 * filled in.
 */
package co.welvatra.journey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

public class NewOfflineJourneyDialog extends DestroyNotifyFragment {
    @BindView(R.id.new_offline_journey__et_name) EditText mEtJourneyName;

    ViewUtils toaster;

    private String presetName;

    public NewOfflineJourneyDialog(){
        // Back presses and taps outside do not close the dialog.
        setCancelable(false);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_offline_journey, container, false);
        // Binding must come first, since mEtJourneyName is null until then.
        ButterKnife.bind(this, view);
        MyApp.getInstance().component.inject(this);

        if (presetName != null) {
            mEtJourneyName.setText(presetName);
        }

        return view;
    }

    @OnClick(R.id.new_offline_journey__btn_cancel)
    void onCancelClick(){
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.new_offline_journey__btn_ok)
    void onOkClick(){
        // Only an empty field is rejected; a name of just spaces passes.
        if (TextUtils.isEmpty(mEtJourneyName.getText().toString())){
            ViewUtils.showToast(getActivity(), R.string.new_offline_journey_dialog_name_validation, false);
            return;
        }

        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
