package co.welvatra.onboarding.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;
import co.welvatra.utils.ImageLoader;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.ViewUtils;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NavigationFragmentsListener} interface
 * to handle interaction events.
 * Use the {@link NavigationWrongTurnFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavigationWrongTurnFragment extends Fragment {
	ViewUtils viewAnimations;

	ImageLoader imageLoader;

	private NavigationFragmentsListener listener;

	@BindView(R.id.navigation_btn_next)
	Button mBtnNext;

	@BindView(R.id.navigation_iv_bike)
	ImageView mIvBike;

	@BindView(R.id.navigation_iv_welvatra_device)
	ImageView mIvWelvatraDevice;

	@BindView(R.id.navigation_iv_arrow_straight)
	ImageView mIvArrow;

	public static NavigationWrongTurnFragment newInstance() {
		return new NavigationWrongTurnFragment();
	}

	/**
	 * The host must implement NavigationFragmentsListener, and any other context throws here. That
	 * is what lets onResume and the click handler call listener without a null check.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof NavigationFragmentsListener) {
			listener = (NavigationFragmentsListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnNavigationFragmentsInteractListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills viewAnimations and imageLoader, and onAttach has already run by this point.
		MyApp.getInstance().component.inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_navigation_wrong_turn, container, false);
		// This must come before loadImage, which draws into mIvWelvatraDevice, a field set by this
		// bind.
		ButterKnife.bind(this, view);
		ImageLoader.loadImage(getActivity(), R.mipmap.ic_wrong_turn, mIvWelvatraDevice);
		return view;
	}

	@OnClick(R.id.navigation_btn_next)
	void onNextBtnClick() {
		listener.onWrongTurnNext();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so the slide-ins replay each time the screen comes back, and
		// the arrow uses 1200 where the others use 900.
		ViewUtils.slideInFromRight(getActivity(), mBtnNext, 900);
		ViewUtils.slideInFromBottom(getActivity(), mIvBike, 900);
		ViewUtils.slideInFromBottom(getActivity(), mIvArrow, 1200);
		listener.onFragmentResumed(this);
	}
}
