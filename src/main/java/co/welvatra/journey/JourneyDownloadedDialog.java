/*
 * Dialog shown after a journey is downloaded, offering Undo and OK. Each button notifies the
 * optional listener and then dismisses the dialog.
 */
package co.welvatra.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.DestroyNotifyFragment;

public class JourneyDownloadedDialog extends DestroyNotifyFragment {

    public interface DownloadedDialogListener {

        void onUndo();

        void onOk();
    }

    /**
     * Package-private and set by the caller after newInstance; if it is null, the buttons only
     * dismiss the dialog.
     */
    DownloadedDialogListener listener;

    public static JourneyDownloadedDialog newInstance() {
        return new JourneyDownloadedDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_journey_downloaded, container, false);
        // Binds the two button clicks through the generated JourneyDownloadedDialog_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.journey_downloaded__btn_undo)
    void onUndoClick() {
        if (listener != null) {
            listener.onUndo();
        }
        // Allowing state loss lets the dismissal go through even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.journey_downloaded_btn_ok)
    void onOkClick() {
        if (listener != null) {
            listener.onOk();
        }
        dismissAllowingStateLoss();
    }
}
