package co.welvatra.onboarding.navigation;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.welvatra.R;

/**
 * Sets the fragment's view fields from the inflated root and wires the next button, and unbind
 * undoes both.
 */
public class NavigationWrongTurnFragment_ViewBinding implements Unbinder {
    /**
     * Прямая ссылка на Фрагмент
     */
    private NavigationWrongTurnFragment fragment;
    /**
     * Ссылка на кнопку next, которой назначен обработчик нажатия
     */
    private View nextButtonListener;

    /**
     * конструктор принимает NavigationWrongTurnFragment и корневой View
     * @param fragment ссылка на фрагмент
     * @param view ссылка на View
     */
    public NavigationWrongTurnFragment_ViewBinding(final NavigationWrongTurnFragment fragment, View view) {
		this.fragment = fragment;
		// Throws if the layout has no view with this id, and the text names the field and method
		// in that error.
		View view1 = Utils.findRequiredView(view, R.id.navigation_btn_next, "field 'mBtnNext' and method 'onNextBtnClick'");
		fragment.mBtnNext = Utils.castView(view1, R.id.navigation_btn_next, "field 'mBtnNext'", Button.class);
		nextButtonListener = view1;
		// The debouncing listener drops a tap that arrives while one is still being handled, so a
		// quick double tap calls onNextBtnClick once.
		nextButtonListener.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public final void doClick(View p0) {
				fragment.onNextBtnClick();
			}
		});
        fragment.mIvBike = Utils.findRequiredViewAsType(view, R.id.navigation_iv_bike, "field 'mIvBike'", ImageView.class);
        fragment.mIvWelvatraDevice = Utils.findRequiredViewAsType(view, R.id.navigation_iv_welvatra_device, "field 'mIvWelvatraDevice'", ImageView.class);
        fragment.mIvArrow = Utils.findRequiredViewAsType(view, R.id.navigation_iv_arrow_straight, "field 'mIvArrow'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NavigationWrongTurnFragment binding = fragment;
        // fragment is nulled last below, so a second call to unbind throws here instead of passing
        // silently.
        if (binding == null) throw new IllegalStateException("Bindings already cleared.");
        binding.mBtnNext = null;
        binding.mIvBike = null;
        binding.mIvWelvatraDevice = null;
        binding.mIvArrow = null;
        this.nextButtonListener = null;
        this.fragment = null;
    }
}
