/*
 * Binds the views of an inflated NavigationWrongTurnFragment layout to that fragment's fields,
 * wires the next button's click to onNextBtnClick, and clears it all again on unbind. The
 * constructor looks up each view under the given root. unbind nulls the same four fragment fields
 * plus this object's own two references.
 */
package co.welvatra.onboarding.navigation;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

public class NavigationWrongTurnFragment_ViewBinding implements Unbinder {
    /**
     * Прямая ссылка на Фрагмент
     */
    private NavigationWrongTurnFragment fragment;
    /**
     * Ссылка на кнопку next, которой назначен обработчик нажатия
     */
    private View nextButtonView;

    /**
     * конструктор принимает NavigationWrongTurnFragment и корневой View
     * @param fragment ссылка на фрагмент
     * @param source ссылка на View
     */
    public NavigationWrongTurnFragment_ViewBinding(final NavigationWrongTurnFragment fragment, View source) {
		this.fragment = fragment;
		// The description string appears only in the error thrown when the view is missing or, on
		// the next line, of the wrong type.
		View view = Utils.findRequiredView(source, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
		fragment.mBtnNext = Utils.castView(view, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
		nextButtonView = view;
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
		// tap reaches onNextBtnClick once.
		nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View p0) {
				fragment.onNextBtnClick();
			}
		});
        fragment.mIvBike = Utils.findRequiredViewAsType(source, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
        fragment.mIvWelvatraDevice = Utils.findRequiredViewAsType(source, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
        fragment.mIvArrow = Utils.findRequiredViewAsType(source, R.id.navigation_iv_arrow_straight, "field 'mIvArrow'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NavigationWrongTurnFragment target = fragment;
        // fragment is cleared last, so a second unbind call fails here rather than repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mBtnNext = null;
        target.mIvBike = null;
        target.mIvWelvatraDevice = null;
        target.mIvArrow = null;
        this.nextButtonView = null;
        this.fragment = null;
    }
}
