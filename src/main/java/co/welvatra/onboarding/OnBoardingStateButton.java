/*
 * Draws one onboarding step as a row with an order number, a title and a state icon. It has three
 * states: 0 regular, 1 active and 2 complete. Layout attributes give the starting state, order and
 * title. The setters change the state and redraw at once, and the is... queries let the fragment
 * decide what a click does.
 */
package co.welvatra.onboarding;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.welvatra.R;

public class OnBoardingStateButton extends RelativeLayout {

  @BindView(R.id.container) RelativeLayout mContainer;
  @BindView(R.id.tv_order_label) TextView mTvOrderLabel;
  @BindView(R.id.tv_title) TextView mTvTitle;
  @BindView(R.id.iv_state) ImageView mIvState;

  /**
   * Kept for the colour lookups in setTextColor.
   */
  private final Context context;
  /**
   * updateViews draws only 0, 1 and 2. Any other value from the layout attribute leaves the
   * background, icon and colours as inflated.
   */
  private int state;
  private int order;
  private String title;

  public OnBoardingStateButton(Context context) {
    super(context);
    this.context = context;
    init(context, null);
  }

  public OnBoardingStateButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init(context, attrs);
  }

  public OnBoardingStateButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    init(context, attrs);
  }

  public final void setStateComplete() {
    this.state = 2;
    updateViews();
  }

  public final void setStateActive() {
    this.state = 1;
    updateViews();
  }

  public final void setStateRegular() {
    this.state = 0;
    updateViews();
  }

  public final boolean isActive() {
    return state == 1;
  }

  public final boolean isRegular() {
    return state == 0;
  }

  public final boolean isComplete() {
    return state == 2;
  }

  private void init(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.view_on_boarding_button, this, true);
    // Binds this view's own children through OnBoardingStateButton_ViewBinding. updateViews needs
    // these fields set.
    ButterKnife.bind(this, this);

    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OnBoardingStateButton, 0, 0);

      try {
        // Missing attributes give state 0 (regular), order 0 and a null title.
        state = array.getInt(R.styleable.OnBoardingStateButton_onBoardingState, 0);
        order = array.getInt(R.styleable.OnBoardingStateButton_onBoardingStepOrder, 0);
        title = array.getString(R.styleable.OnBoardingStateButton_onBoardingTitle);
      } finally {
        // A TypedArray must be recycled. The finally block does this even if reading an attribute
        // throws.
        array.recycle();
      }
    }

    // Also runs for the constructor without attributes, which draws the regular state with no
    // order label and no title.
    updateViews();
  }

  private void updateViews() {
    // Order 0 hides the label. Any other value is shown as text, so order 3 shows "3".
    if (order == 0) {
      mTvOrderLabel.setVisibility(View.INVISIBLE);
    } else {
      mTvOrderLabel.setText(String.valueOf(order));
    }
    mTvTitle.setText(title);

    // Each state sets the background and text colour together. Only the complete state shows the
    // icon.
    if (state == 0) {
      mContainer.setBackgroundResource(R.drawable.bg_on_boarding_button_regular);
      mIvState.setVisibility(View.INVISIBLE);

      setTextColor(R.color.on_boarding_btn_regular);
    } else if (state == 1) {
      mContainer.setBackgroundResource(R.drawable.bg_on_boarding_button_active);
      mIvState.setVisibility(View.INVISIBLE);

      setTextColor(R.color.on_boarding_btn_active);
    } else if (state == 2) {
      mContainer.setBackgroundResource(R.drawable.bg_on_boarding_button_complete);
      mIvState.setVisibility(View.VISIBLE);

      setTextColor(R.color.on_boarding_btn_complete);
    }
  }

  private void setTextColor(int colorRes) {
    // ContextCompat resolves the colour resource on all API levels.
    int color = ContextCompat.getColor(context, colorRes);
    mTvOrderLabel.setTextColor(color);
    mTvTitle.setTextColor(color);
  }
}
