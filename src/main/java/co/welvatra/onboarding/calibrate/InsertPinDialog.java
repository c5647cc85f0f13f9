package co.welvatra.onboarding.calibrate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

/**
 * Dialog for typing a PIN, with the keyboard shown as it opens.
 */
public class InsertPinDialog extends DestroyNotifyFragment {

    ViewUtils injector;

    private OnPinInsertedListener listener;

    @BindView
    AppCompatEditText mEtPin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().component.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_insert_pin, container);
        ButterKnife.bind(this, view);

        // The keyboard is shown at once, so the user can type without tapping the field first.
        ViewUtils.showKeyboard(getActivity(), mEtPin);

        return view;
    }

    @OnClick
    void onCancelClick() {
        dismiss();
    }

    @OnClick
    void onOkClick() {
        // A null listener throws, and the dialog then stays open.
        if (listener != null) {
            String pin = mEtPin.getText().toString();
        } else {
            throw new RuntimeException("Dialog must implement OnPinInsertedListener");
        }

        dismissAllowingStateLoss();
    }

    public interface OnPinInsertedListener {

    }
}
