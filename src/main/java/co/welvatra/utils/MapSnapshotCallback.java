/*
 * Bridges a Google Maps snapshot to a ViewUtils.BitmapCallback. A valid bitmap is stored in the
 * callback, and an invalid one is logged through the ViewUtils logger. The callback is run in both
 * cases.
 */
package co.welvatra.utils;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

final class MapSnapshotCallback implements GoogleMap.SnapshotReadyCallback {
    private final ViewUtils viewUtils;
    private final ViewUtils.BitmapCallback callback;

    public final void onSnapshotReady(Bitmap bitmap) {
        // A null or zero-sized snapshot is logged and the callback runs without it.
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            callback.setBitmap(bitmap);
        } else {
            viewUtils.logger.logWithStack("ViewUtils.java:255 " + bitmap, 4);
        }
        // Runs after setBitmap so that run sees the new bitmap.
        callback.run();
    }

    MapSnapshotCallback(ViewUtils viewUtils, ViewUtils.BitmapCallback callback) {
        this.viewUtils = viewUtils;
        this.callback = callback;
    }
}
