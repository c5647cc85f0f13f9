/*
 * Butter Knife binding for RingsActivity. The constructor finds each view by id, stores it in the
 * activity's fields and wires the clickable views to the activity's click handlers. unbind undoes
 * all of this. Each clickable view is also kept in a field of this class, so unbind can still
 * remove its listener after the activity's fields are nulled. The superclass binding runs first in
 * the constructor and last in unbind.
 */
package co.welvatra.rings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;
import co.welvatra.journey.JourneyAbstractActivity_ViewBinding;

public class RingsActivity_ViewBinding extends JourneyAbstractActivity_ViewBinding {

	/**
	 * Set to null by unbind. A second unbind finds it null and throws.
	 */
	private RingsActivity target;
	private View roadBlockView;
	private View dangerView;
	private View lorriesView;
	private View otherView;
	private View pedestrianView;
	private View potholeView;
	private View skipView;
	private View myProfileView;
	private View endJourneyView;

	public RingsActivity_ViewBinding(RingsActivity target, View source) {
		super(target, source);
		this.target = target;
		// Reused for each clickable view in turn.
		View view;
		// findRequiredViewAsType throws if the id is missing from source or the view has another
		// type. The quoted text names the field in that error.
		target.mTvRingsNumber = Utils.findRequiredViewAsType(source, R.id.rings__tv_rings_number, "field 'mTvRingsNumber'", TextView.class);
		target.mTvRingsLabel = Utils.findRequiredViewAsType(source, R.id.rings__tv_rings_label, "field 'mTvRingsLabel'", TextView.class);
		target.mRingRootScrollView = Utils.findRequiredViewAsType(source, R.id.rings_root_scroll_view, "field 'mRingRootScrollView'", ScrollView.class);
		target.mRingNumberContainer = Utils.findRequiredViewAsType(source, R.id.rings__rings_number_container, "field 'mRingNumberContainer'", LinearLayout.class);
		target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.rings_bottom_container, "field 'mBottomContainer'", RelativeLayout.class);
		target.mEndDialogContainer = Utils.findRequiredViewAsType(source, R.id.rings_end_dialog_blur_container, "field 'mEndDialogContainer'", RelativeLayout.class);
		target.mIvBottomContainerBlur = Utils.findRequiredViewAsType(source, R.id.rings_bottom_container_blur, "field 'mIvBottomContainerBlur'", ImageView.class);
		target.mRingsEndDialogContainer = Utils.findRequiredViewAsType(source, R.id.rings_end_dialog_container, "field 'mRingsEndDialogContainer'", RelativeLayout.class);
		target.mTvRingsEndDialogTitle = Utils.findRequiredViewAsType(source, R.id.rings_end_dialog_title, "field 'mTvRingsEndDialogTitle'", TextView.class);
		target.mTvRingsEndDialogMsg = Utils.findRequiredViewAsType(source, R.id.rings_end_dialog_msg, "field 'mTvRingsEndDialogMsg'", TextView.class);
		// Clickable buttons are found as plain views first. The same view is then cast for the
		// field and also given the click listener, and the description names both uses for error
		// messages.
		view = Utils.findRequiredView(source, R.id.rings_btn_roadblock, "field 'mBtnRoadblock' and method 'onRoadBlockClick'");
		target.mBtnRoadblock = Utils.castView(view, R.id.rings_btn_roadblock, "field 'mBtnRoadblock'", Button.class);
		roadBlockView = view;
		// DebouncingOnClickListener lets through one click and drops further clicks until it
		// resets, so a quick double tap calls the handler only once.
		roadBlockView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRoadBlockClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_danger, "field 'mBtnDanger' and method 'onDangerClick'");
		target.mBtnDanger = Utils.castView(view, R.id.rings_btn_danger, "field 'mBtnDanger'", Button.class);
		dangerView = view;
		dangerView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDangerClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_lorries, "field 'mBtnLorries' and method 'onLorriesClick'");
		target.mBtnLorries = Utils.castView(view, R.id.rings_btn_lorries, "field 'mBtnLorries'", Button.class);
		lorriesView = view;
		lorriesView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLorriesClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_other, "field 'mBtnOther' and method 'onOtherClick'");
		target.mBtnOther = Utils.castView(view, R.id.rings_btn_other, "field 'mBtnOther'", Button.class);
		otherView = view;
		otherView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onOtherClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_pedestrian, "field 'mBtnPedestrian' and method 'onPedestrianClick'");
		target.mBtnPedestrian = Utils.castView(view, R.id.rings_btn_pedestrian, "field 'mBtnPedestrian'", Button.class);
		pedestrianView = view;
		pedestrianView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPedestrianClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_pothole, "field 'mBtnPothole' and method 'onPotholeClick'");
		target.mBtnPothole = Utils.castView(view, R.id.rings_btn_pothole, "field 'mBtnPothole'", Button.class);
		potholeView = view;
		potholeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPotholeClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_btn_skip, "field 'mBtnSkip' and method 'onSkipClick'");
		target.mBtnSkip = Utils.castView(view, R.id.rings_btn_skip, "field 'mBtnSkip'", Button.class);
		skipView = view;
		skipView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSkipClick();
			}
		});
		// The two end-panel buttons have no field in the activity, only a click handler.
		view = Utils.findRequiredView(source, R.id.rings_end_dialog_btn_my_profile, "method 'onMyProfileClick'");
		myProfileView = view;
		myProfileView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMyProfileClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.rings_end_dialog_btn_end_journey, "method 'onEndJourneyClick'");
		endJourneyView = view;
		endJourneyView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onEndJourneyClick();
			}
		});
	}

	@Override
	public void unbind() {
		RingsActivity target = this.target;
		// A repeated unbind throws instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target reference is cleared before anything else, so the binding counts as cleared
		// even if a later step throws.
		this.target = null;

		// Nulling these fields drops the activity's references to the bound views.
		target.mTvRingsNumber = null;
		target.mTvRingsLabel = null;
		target.mRingRootScrollView = null;
		target.mRingNumberContainer = null;
		target.mBottomContainer = null;
		target.mEndDialogContainer = null;
		target.mIvBottomContainerBlur = null;
		target.mRingsEndDialogContainer = null;
		target.mTvRingsEndDialogTitle = null;
		target.mTvRingsEndDialogMsg = null;
		target.mBtnRoadblock = null;
		target.mBtnDanger = null;
		target.mBtnLorries = null;
		target.mBtnOther = null;
		target.mBtnPedestrian = null;
		target.mBtnPothole = null;
		target.mBtnSkip = null;

		// Each listener holds the activity captured in the constructor. Removing it stops the view
		// from keeping the activity reachable, and the view fields are then dropped.
		roadBlockView.setOnClickListener(null);
		roadBlockView = null;
		dangerView.setOnClickListener(null);
		dangerView = null;
		lorriesView.setOnClickListener(null);
		lorriesView = null;
		otherView.setOnClickListener(null);
		otherView = null;
		pedestrianView.setOnClickListener(null);
		pedestrianView = null;
		potholeView.setOnClickListener(null);
		potholeView = null;
		skipView.setOnClickListener(null);
		skipView = null;
		myProfileView.setOnClickListener(null);
		myProfileView = null;
		endJourneyView.setOnClickListener(null);
		endJourneyView = null;

		// The superclass unbind runs last, after this class has cleared its own fields.
		super.unbind();
	}

}
