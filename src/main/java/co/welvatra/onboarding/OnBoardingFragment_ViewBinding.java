/*
 * Connects OnBoardingFragment's annotated fields and click methods to the views of its inflated
 * layout. ButterKnife.bind finds this class by name. The constructor looks up each view by id,
 * casts it to the field's type, and for the five clickable views attaches a listener that calls
 * the matching fragment method. unbind reverses this once, clearing the fields and listeners so
 * the fragment no longer holds its views.
 */
package co.welvatra.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class OnBoardingFragment_ViewBinding implements Unbinder {
  private OnBoardingFragment target;
  /**
   * Kept so unbind can remove the click listeners set here, separately from clearing the
   * fragment's fields.
   */
  private View viewMount;
  private View viewCalibrate;
  private View viewNavigation;
  private View viewFinish;
  private View viewSomethingWentWrong;

  public OnBoardingFragment_ViewBinding(final OnBoardingFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the id is missing from the inflated layout. The description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.on_boarding__btn_mount, "field 'mBtnMount' and method 'onMountBtnClick'");
    // castView throws if the view found is not an OnBoardingStateButton, so the layout must use
    // that class for this id.
    target.mBtnMount = Utils.castView(view, R.id.on_boarding__btn_mount, "field 'mBtnMount'", OnBoardingStateButton.class);
    viewMount = view;
    // ButterKnife's debouncing listener ignores further clicks until a reset posted to the main
    // thread runs. A fast double tap therefore calls the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View p0) {
        target.onMountBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_boarding__btn_calibrate, "field 'mBtnCalibrate' and method 'onCalibrateBtnClick'");
    target.mBtnCalibrate = Utils.castView(view, R.id.on_boarding__btn_calibrate, "field 'mBtnCalibrate'", OnBoardingStateButton.class);
    viewCalibrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View p0) {
        target.onCalibrateBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_boarding__btn_navigation, "field 'mBtnNavigation' and method 'onNavigationBtnClick'");
    target.mBtnNavigation = Utils.castView(view, R.id.on_boarding__btn_navigation, "field 'mBtnNavigation'", OnBoardingStateButton.class);
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View p0) {
        target.onNavigationBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.on_boarding__btn_finish, "field 'mBtnFinish' and method 'onFinishBtnClick'");
    target.mBtnFinish = Utils.castView(view, R.id.on_boarding__btn_finish, "field 'mBtnFinish'", OnBoardingStateButton.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View p0) {
        target.onFinishBtnClick();
      }
    });
    // Views with no click method are found and type-checked in one call.
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.on_boarding__tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mTvFollowSteps = Utils.findRequiredViewAsType(source, R.id.on_boarding__tv_follow_steps, "field 'mTvFollowSteps'", TextView.class);
    target.mTvStepTitle = Utils.findRequiredViewAsType(source, R.id.on_boarding__tv_current_step_title, "field 'mTvStepTitle'", TextView.class);
    target.mTvStepDescription = Utils.findRequiredViewAsType(source, R.id.on_boarding__tv_current_step_description, "field 'mTvStepDescription'", TextView.class);
    // mTvStep is bound but gets no click listener.
    target.mTvStep = Utils.findRequiredViewAsType(source, R.id.on_boarding__tv_steps, "field 'mTvStep'", TextView.class);
    // Found untyped first so that one reference can both fill the field and receive the listener.
    view = Utils.findRequiredView(source, R.id.on_boarding__tv_something_went_wrong, "field 'mTvSomethingWentWrong' and method 'onSomethingWentWrongClick'");
    target.mTvSomethingWentWrong = Utils.castView(view, R.id.on_boarding__tv_something_went_wrong, "field 'mTvSomethingWentWrong'", TextView.class);
    viewSomethingWentWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public final void doClick(View p0) {
        target.onSomethingWentWrongClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any field, so a repeated call still fails even if a later line
    // throws.
    this.target = null;

    target.mBtnMount = null;
    target.mBtnCalibrate = null;
    target.mBtnNavigation = null;
    target.mBtnFinish = null;
    target.mTvWelcome = null;
    target.mTvFollowSteps = null;
    target.mTvStepTitle = null;
    target.mTvStepDescription = null;
    target.mTvStep = null;
    target.mTvSomethingWentWrong = null;

    // Removing the listeners stops the views from keeping anonymous listeners that reference the
    // fragment.
    viewMount.setOnClickListener(null);
    viewMount = null;
    viewCalibrate.setOnClickListener(null);
    viewCalibrate = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewSomethingWentWrong.setOnClickListener(null);
    viewSomethingWentWrong = null;
  }
}
