/*
 * Collects UI helpers used across the app: toasts, delayed keyboard showing and hiding, slide,
 * fade and endlessly repeating pulse animations, a downscaled RenderScript blur, map snapshots and
 * camera zooming over markers. pulse and takeSnapshot are the only instance methods; every other
 * helper is static. takeSnapshot hands a MapSnapshotCallback to the map, which fills a
 * BitmapCallback and then runs it. The slide and fade helpers start the animation on the view and
 * return it, so callers can add listeners or cancel it.
 */
package co.welvatra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import co.welvatra.R;
import co.welvatra.customview.AnimationEndListener;
import co.welvatra.customview.loadingindicator.LoadingDialogFragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public final class ViewUtils {
    public static ViewUtils instance;

    LoadingDialogFragment loadingDialog;
    /**
     * Package-private so that MapSnapshotCallback can log a rejected snapshot through it.
     */
    final FileLogger logger;

    public ViewUtils(FileLogger logger) {
        this.logger = logger;
    }

    public static void showToast(Context context, int message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG: Toast.LENGTH_SHORT).show();
    }

    public static void showKeyboard(Context context, EditText editText) {
        editText.requestFocus();
        // showKeyboard returns before the keyboard is requested. The runnable holds context and
        // editText until it runs 300 ms after the focus request.
        editText.postDelayed(new ShowKeyboardRunnable(context, editText), 300L);
    }

    public static Animation slideInFromRight(Context context, View view, int duration) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        // setDuration replaces the duration declared in the animation resource, so the caller's
        // value in milliseconds decides the length.
        animation.setDuration(duration);
        view.startAnimation(animation);
        return animation;
    }

    public static Animation slideInFromLeft(Context context, View view, int duration) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        animation.setDuration(duration);
        view.startAnimation(animation);
        return animation;
    }

    public static Animation slideInFromBottom(Context context, View view, int duration) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        animation.setDuration(duration);
        view.startAnimation(animation);
        return animation;
    }

    public static Animation fadeIn(final View view) {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // Fixed at 2100 ms, the same as fadeOut, so a fade-out followed by a fade-in takes 4200
        // ms.
        animation.setDuration(2100);
        view.startAnimation(animation);
        return animation;
    }

    public static Animation fadeOut(final View view) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(2100);
        view.startAnimation(animation);
        return animation;
    }

    public final void pulse(View view) {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(1000L);
        // The final copies let the anonymous listeners capture both animations while the local
        // variable is reused.
        final Animation fadeInAnimation = animation;
        animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setDuration(1000L);
        final Animation fadeOutAnimation = animation;
        // Each animation's end listener starts the other one. Opacity therefore cycles from 0 to 1
        // to 0 every 2000 ms, and this method sets no stop condition.
        fadeInAnimation.setAnimationListener(new AnimationEndListener() {
            public final void onAnimationEnd(Animation finishedAnimation) {
                view.startAnimation(fadeOutAnimation);
            }
        });
        fadeOutAnimation.setAnimationListener(new AnimationEndListener() {
            public final void onAnimationEnd(Animation finishedAnimation) {
                view.startAnimation(fadeInAnimation);
            }
        });
        view.startAnimation(fadeInAnimation);
    }

    public final void takeSnapshot(GoogleMap map, BitmapCallback callback) {
        // With no map, the callback runs at once and its bitmap field is left unchanged, so
        // callers must handle a missing bitmap in either case.
        if (map != null) {
            map.snapshot(new MapSnapshotCallback(this, callback));
        } else {
            callback.run();
        }
    }

    /**
     * Returns a blurred, scaled-down copy of the given bitmap.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

        // Scale the image down before blurring it
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4F), Math.round(bitmap.getHeight() * 0.4F), false);
        // blurredBitmap is the blur destination and has the scaled size. Each side is 0.4 times
        // the original, rounded, so a 1000×501 source becomes 400×200 (200.4 rounds to 200).
        Bitmap blurredBitmap = Bitmap.createBitmap(smallBitmap);

        RenderScript script = RenderScript.create(context);
        // U8_4 describes four 8-bit channels per pixel, the element layout the blur script is
        // created for.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
        Allocation input = Allocation.createFromBitmap(script, smallBitmap);
        Allocation output = Allocation.createFromBitmap(script, blurredBitmap);

        // The radius applies to the 0.4-scaled image, so measured on the original it spreads about
        // 7.5 / 0.4 = 18.75 pixels. ScriptIntrinsicBlur accepts radii above 0 and up to 25.
        blur.setRadius(7.5F);
        blur.setInput(input);
        blur.forEach(output);
        // forEach writes only into the output allocation. copyTo moves those pixels into
        // blurredBitmap before it is returned.
        output.copyTo(blurredBitmap);

        return blurredBitmap;
    }

    /**
     * Hide the on-screen keyboard on the current view.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isAcceptingText checks that an editor is connected to the input method. Without a
        // focused view there is no window token, so nothing is hidden.
        if (imm != null && imm.isAcceptingText()) {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Zoom to the given markers. If {@param markers} is empty,
     * it will center the camera on the current position.
     */
    public static void zoomToMarkers(GoogleMap map, List<Marker> markers, LatLng currentPosition) {
        // With no markers and no current position, the camera is left where it is.
        if(markers.isEmpty() && currentPosition == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }

        if (currentPosition != null) {
            builder.include(currentPosition);
        }

        // The padding is 50 density-independent pixels converted with the system display density;
        // for example, a density of 2.0 gives 100 px.
        int padding = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
        // builder.build() is only reached when at least one marker was included. With no markers,
        // the camera centres at zoom 12 on currentPosition, which the early return guarantees is
        // non-null.
        CameraUpdate cameraUpdate = !markers.isEmpty()
                ? CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
                : CameraUpdateFactory.newLatLngZoom(currentPosition, 12f);
        map.animateCamera(cameraUpdate);
    }

    /**
     * Base type for snapshot results. run does nothing here, and subclasses override it to read
     * bitmap, which stays null unless a valid snapshot was set.
     */
    public static class BitmapCallback implements Runnable {
        protected Bitmap bitmap;

        @Override
        public void run() {

        }

        public final void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
