/*
 * Contract for screens that show progress or a progress message and expose their host Activity.
 */
package co.welvatra.utils;

import android.app.Activity;

public interface ActivityView {
    void showProgress(boolean show);
    void showProgressMessage(String message, boolean disclaimer);
    Activity getHostActivity();
}
