/*
 * Binds WelcomeFragment's views. The constructor finds the pager and the four login buttons in the
 * inflated layout and wires each button to its fragment method through a debouncing click
 * listener. The button views are kept so unbind can detach their listeners and drop every
 * reference, and unbind may run only once.
 */
package co.welvatra.authentication;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;
import co.welvatra.authentication.welcomepager.NonSwipeableViewPager;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  private View twitterView;

  private View facebookView;

  private View googleView;

  private View emailView;

  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without the pager fails when the views are bound.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.auth__welcome_view_pager, "field 'mPager'", NonSwipeableViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auth_btn_twitter, "method 'onTwitterLoginClick'");
    twitterView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onTwitterLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn_facebook, "method 'onFacebookLoginClick'");
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onFacebookLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn_google, "method 'onGoogleLoginClick'");
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onGoogleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_btn_email, "method 'onEmailLoginClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onEmailLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    // A second unbind throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;

    // Each listener is removed before its reference is dropped, so the buttons stop calling back
    // into the fragment.
    twitterView.setOnClickListener(null);
    twitterView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    googleView.setOnClickListener(null);
    googleView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
