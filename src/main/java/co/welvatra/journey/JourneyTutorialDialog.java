/*
 * Non-cancellable dialog that inflates whatever layout is in layoutRes and reports which of its
 * two buttons was pressed. The creator must set layoutRes and resultListener before the dialog is
 * shown. OK reports false and don't-show-again reports true. Both then dismiss allowing state
 * loss, so dismissing after state has been saved does not throw.
 */
package co.welvatra.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.utils.DestroyNotifyFragment;

public class JourneyTutorialDialog extends DestroyNotifyFragment {
	TutorialResultListener resultListener;
	int                    layoutRes;

	public static JourneyTutorialDialog newInstance() {
		return new JourneyTutorialDialog();
	}

	public JourneyTutorialDialog() {
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutRes, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick
	void onOkClick() {
		resultListener.onResult(false);
		dismissAllowingStateLoss();
	}

	@OnClick
	void onDontShowAgainClick() {
		resultListener.onResult(true);
		dismissAllowingStateLoss();
	}

	public interface TutorialResultListener {
		void onResult(boolean dontShowAgain);
	}
}
