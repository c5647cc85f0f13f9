/*
 * Non-cancellable dialog for the long-press tutorial. It inflates the layout set in layoutRes and
 * tells resultListener whether the user chose don't-show-again. Both fields must be set before
 * showing. OK reports false and don't-show-again reports true, and both dismiss while allowing
 * state loss.
 */
package co.welvatra.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.utils.DestroyNotifyFragment;

public class LongPressTutorialDialog extends DestroyNotifyFragment {
	LongPressResultListener resultListener;
	int                     layoutRes;

	public static LongPressTutorialDialog newInstance() {
		return new LongPressTutorialDialog();
	}

	public LongPressTutorialDialog() {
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

	public interface LongPressResultListener {
		void onResult(boolean dontShowAgain);
	}
}
