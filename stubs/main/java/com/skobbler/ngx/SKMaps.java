// Stand-in for the Skobbler SDK's SKMaps (not served here): initialisation only; nothing to load.
package com.skobbler.ngx;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class SKMaps {
    private static final SKMaps INSTANCE = new SKMaps();

    public enum SKDistanceUnitType {
        DISTANCE_UNIT_KILOMETER_METERS
    }

    public static SKMaps getInstance() {
        return INSTANCE;
    }

    /** Reports success to the listener on the main thread. */
    public void initializeSKMaps(Application context, final SKMapsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLibraryInitialized(true);
            }
        });
    }
}
