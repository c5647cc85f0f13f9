/*
 * Passes the routing SDK's initialization callback on to MyApp's log, through one shared instance
 * that MyApp hands to SKMaps.
 */
package co.welvatra.utils;

import com.skobbler.ngx.SKMapsInitializationListener;

/**
 * Single shared listener; Skobbler initialization is reported whatever the success flag.
 */
final class MapsInitializationListener implements SKMapsInitializationListener {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    static final SKMapsInitializationListener instance = new MapsInitializationListener();

    private MapsInitializationListener() {
    }

    @Override
    public final void onLibraryInitialized(boolean success) {
        MyApp.logSkobblerInitialized();
    }
}
