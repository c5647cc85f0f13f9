/*
 * Dialog where the user types a PIN: the keyboard opens with the view, OK hands the typed text to
 * the host's OnPinInsertedListener and Cancel just dismisses. A host lacking the listener is
 * allowed at attach time and only fails when OK is pressed.
 */
package co.welvatra.onboarding.calibrate;

import android.content.Context;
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

public class InsertPinDialog extends DestroyNotifyFragment {

    ViewUtils viewUtils;

    /**
     * Null when the host does not implement OnPinInsertedListener; onOkClick then throws.
     */
    private OnPinInsertedListener listener;

    @BindView(R.id.insert_pin__et_pin)
    AppCompatEditText mEtPin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the other fragments here, a missing interface does not throw on attach.
        if (context instanceof OnPinInsertedListener) {
            listener = (OnPinInsertedListener) context;
        }
    }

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

        // The keyboard is requested as soon as the view is built so typing can start at once.
        ViewUtils.showKeyboard(getActivity(), mEtPin);

        return view;
    }

    @OnClick
    void onCancelClick() {
        dismiss();
    }

    @OnClick
    void onOkClick() {
        if (listener != null) {
            // The raw text is passed on with no check, so an empty string reaches the listener.
            listener.onPinInserted(mEtPin.getText().toString());
        } else {
            throw new RuntimeException("Dialog must implement OnPinInsertedListener");
        }

        dismissAllowingStateLoss();
    }

    /**
     * Implemented by the host to receive the typed PIN text.
     */
    public interface OnPinInsertedListener {
        void onPinInserted(String pin);

    }
}
