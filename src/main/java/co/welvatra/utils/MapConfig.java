package co.welvatra.utils;

import com.skobbler.ngx.SKMapsInitializationListener;

/**
 * Single shared listener; Skobbler initialization is reported whatever the success flag.
 */
final class MapConfig implements SKMapsInitializationListener {
    static final SKMapsInitializationListener instance = new MapConfig();

    private MapConfig() {
    }

    @Override
    public final void onLibraryInitialized(boolean success) {
        MyApp.logSkobblerInitialized();
    }
}
