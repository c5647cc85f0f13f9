/*
 * A LinearLayout that inflates the thief alert layout into itself and passes its OK button press
 * to a listener set from outside. Each constructor stores the context, creates the inflater and
 * inflates, so the view is ready however it is built.
 */
package co.welvatra.journey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import co.welvatra.R;

public class ThiefAlertView extends LinearLayout {

    private final Context context;
    private final LayoutInflater inflater;

    private View.OnClickListener okClickListener;

    public ThiefAlertView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflateView();
    }

    public ThiefAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflateView();
    }

    public ThiefAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflateView();
    }


    /**
     * Replaces any earlier listener; passing null makes the OK button do nothing.
     */
    public void setOnOkBtnClickListener(OnClickListener listener) {
        this.okClickListener = listener;
    }

    @OnClick(R.id.thief_alert__btn_ok)
    void onOkClick() {
        // With no listener set, the press is ignored; the listener receives this whole view, not
        // the button.
        if (okClickListener != null) {
            okClickListener.onClick(this);
        }
    }

    private void inflateView() {
        // attachToRoot is true, so the layout's views become children of this view; binding must
        // follow so the OK click handler finds its button.
        inflater.inflate(R.layout.view_thief_alert, this, true);
        ButterKnife.bind(this, this);
    }

}
