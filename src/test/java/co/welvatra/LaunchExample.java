/*
 * Walks the app through up to five screens in one test. Host.start resets state and binds
 * services, then each pass idles the looper, prints the shown texts, saves the decor view as a PNG
 * and builds the activity started next. The loop ends early when a screen starts nothing.
 */
package co.welvatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part under Robolectric. The app is created from its manifest, the
 * launcher activity is started and each activity it starts is followed; for each one its class
 * and visible texts are printed and a picture of the screen is saved in target/screens.
 * Run with: mvn -B test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Host.start();
        File dir = new File("target/screens");
        dir.mkdirs();
        // setup takes the activity through create, start, resume and visible, so the splash screen
        // is on screen before the first pass.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cap of five stops the walk even if the activities keep starting one another.
        for (int step = 1; activity != null && step <= 5; step++) {
            // Runs main-looper tasks due within the next three seconds, such as delayed posts that
            // start the next activity.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Screen " + step + ": " + activity.getClass().getName() + texts);
            File picture = new File(dir, step + "_" + activity.getClass().getSimpleName() + ".png");
            save(root, picture);
            System.out.println("  picture: " + picture.getPath());
            // Takes the next recorded started intent; null means this screen started nothing, and
            // the loop ends.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Needs an explicit component in the intent; that class is started with the same
            // intent, so its extras reach the new activity.
            activity = next == null ? null
                    : (Activity) Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static void save(View root, File file) throws Exception {
        // Math.max keeps both sides at least 1, because createBitmap rejects 0, as for a root that
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
