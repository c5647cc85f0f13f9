// Stand-in for the Skobbler SDK's SKMapsInitializationListener (not served here).
package com.skobbler.ngx;

public interface SKMapsInitializationListener {
    void onLibraryInitialized(boolean success);
}
