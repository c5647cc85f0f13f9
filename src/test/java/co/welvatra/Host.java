/*
 * Prepares a Robolectric process before each launch. start clears the static instance field of
 * each app singleton and butterknife's click flag, then binds the services. pump interleaves real
 * sleeps with main-looper idling, and Photos decodes the picked image's real stream. Call start
 * before building an activity, so bindService finds the binders.
 */
package co.welvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.location.LocationService;

/**
 * The host's part that Robolectric leaves out: the services the app binds are created and their
 * binders handed to bindService, and picked images are read, as Android does.
 */
public final class Host {
    private Host() {
    }

    /**
     * A fresh install: the app's singletons, made with an earlier test's Application, are
     * dropped; then the services are bound.
     */
    public static void start() throws Exception {
        // Each listed class must declare a field named instance; otherwise getDeclaredField throws
        // NoSuchFieldException and start stops partway, with some fields already cleared.
        for (Class<?> type : new Class<?>[] {co.welvatra.logic.web.CloudApi.class,
                co.welvatra.logic.web.strava.RouteApi.class, co.welvatra.logic.web.ProfileMapper.class,
                co.welvatra.logic.location.LocationManager.class,
                co.welvatra.logic.journey.JourneyDataManager.class,
                co.welvatra.logic.journey.JourneyManager.class,
                co.welvatra.logic.calibration.CalibrationLogic.class, co.welvatra.utils.FileLogger.class,
                co.welvatra.utils.ViewUtils.class, co.welvatra.utils.AppPreferences.class,
                co.welvatra.utils.ImageLoader.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // A null target is allowed because the field is static; only the kept reference is
            // dropped.
            field.set(null, null);
        }
        // A click whose re-enabling post was dropped with an earlier test's looper would leave
        // every later click ignored.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // Runs after the reset, so nothing created while binding is cleared by the loop above.
        bindServices();
    }

    /** Runs the main looper alongside real time (the app also uses java.util.Timer and Rx io threads). */
    public static void pump(long millis) throws InterruptedException {
        // Works in 10 ms slices: millis 25 runs t = 0, 10 and 20, so three slices and 30 ms in
        // all, while 0 or less does nothing.
        for (long t = 0; t < millis; t += 10) {
            Thread.sleep(10);
            // Advances the looper clock by the same 10 ms just slept, so posted delays stay
            // roughly in step with real threads.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The platform's MediaStore reads the picked image. Robolectric's own shadow hands back a blank
     * bitmap of its own, so a picked photo would be saved black.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Photos {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream even if decoding throws; decodeStream returns
            // null for data it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, LocationService.class);
        bind(app, BluetoothLeService.class);
    }

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        // create runs the service's onCreate, so onBind on the next line runs against a service
        // that is already set up.
        Service service = Robolectric.buildService(type, intent).create().get();
        // A later bindService with an intent equal to this one is given this component and binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
    }
}
