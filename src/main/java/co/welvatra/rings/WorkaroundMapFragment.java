/*
 * Map fragment that lays a transparent, full-size layer over the map view. On each press and
 * release on that layer it calls touchCallback, then passes the event on unchanged. touchCallback
 * must be set before the first touch reaches the layer; the activity sets it in loadMap.
 */
package co.welvatra.rings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/***
 * Map fragment that reports touches on the map so a scrolling parent can stop intercepting them.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    public interface TouchCallback { void onTouch(); }

    TouchCallback touchCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View origView = super.onCreateView(inflater,parent,savedInstanceState);

        // The layer is added as the last child of the map view, so it sits on top and sees touches
        // first.
        FrameLayout frameLayout = new TouchInterceptLayout(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        ((ViewGroup) origView).addView(frameLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        return origView;
    }

    public final class TouchInterceptLayout extends FrameLayout {

        public TouchInterceptLayout(Context context) { super(context); }

        @Override
        public final boolean dispatchTouchEvent(MotionEvent ev) {
            // Only presses and releases are reported; moves and cancels pass through silently.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchCallback.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    touchCallback.onTouch();
                    break;
            }
            // The layer has no children and is not clickable, so super doesn't consume the event,
            // and the map underneath still receives it.
            return super.dispatchTouchEvent(ev);
        }
    }

}
