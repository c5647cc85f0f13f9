package co.welvatra.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h_2;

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

    /**
     * Loads the drawable resource resId into the view map through Glide; being static, it needs no
     * instance from getInstance.
     */
    public static void loadImage(android.content.Context context, int resId, ImageView map) {
        h_2 builder = c_2.b(context)
                .a(com.bumptech.glide.load.c.e.c.class)
                .a(com.bumptech.glide.i.a);
        builder.a(Integer.valueOf(resId))
                .a(com.bumptech.glide.f.e.a(com.bumptech.glide.g.a_2.a(builder.b)))
                .a(map);
    }
}
