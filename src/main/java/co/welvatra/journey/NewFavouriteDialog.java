/*
 * Non-cancellable dialog that asks for a name for a favourite address. When the view is created
 * and favouriteName holds text, that text is placed in the field with the cursor at its end. OK
 * with an empty field shows a validation toast and keeps the dialog open. OK with any text, or
 * Cancel, dismisses it while allowing state loss.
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

public class NewFavouriteDialog extends DestroyNotifyFragment {
	ViewUtils            toaster;
	@BindView(R.id.new_favourite__et_name)
	EditText mEtFavouriteName;
	private String favouriteName;

	public NewFavouriteDialog() {
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_new_favourite, container, false);
		ButterKnife.bind(this, view);
		// Injection runs after binding, so bound views exist before injected members are set.
		MyApp.getInstance().component.inject(this);
		if (!TextUtils.isEmpty(favouriteName)) {
			mEtFavouriteName.setText(favouriteName);
			mEtFavouriteName.setSelection(favouriteName.length());
		}
		return view;
	}

	@OnClick
	void onCancelClick() {
		dismissAllowingStateLoss();
	}

	@OnClick
	void onOkClick() {
		// Only a zero-length name fails. A name of just spaces, such as "  ", passes because
		// isEmpty checks length only.
		if (TextUtils.isEmpty(mEtFavouriteName.getText()
		                                      .toString())) {
			ViewUtils.showToast(getActivity(), R.string.new_favourite_dialog_name_validation, false);
		} else {
			dismissAllowingStateLoss();
		}
	}
}
