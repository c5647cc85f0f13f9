/*
 * Loads a drawable resource as an animated GIF into an ImageView through Glide; the static
 * loadImage works without the singleton from getInstance.
 */
package co.welvatra.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class ImageLoader {
    private static ImageLoader instance = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public static void loadImage(android.content.Context context, int resId, ImageView map) {
        // Glide.with(context) ties the request to that context, and into() replaces any earlier
        // load on the same view.
        RequestBuilder<GifDrawable> builder = Glide.with(context)
                .asGif();
        // load(Integer) also keys the request on the app version (ApplicationVersionSignature).
        builder.load(Integer.valueOf(resId))
                .into(map);
    }
}
