// Stand-in for Firebase Remote Config (not served here): a key's value is the system property "welvatra.<key>" (e.g. welvatra.latest_app_version); unset reads as "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Takes the values as they are set now; the cache expiry is not needed. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = (Properties) System.getProperties().clone();
        // The returned task is already complete, whereas Firebase's fetch completes only after its
        // call to the Remote Config service.
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return active.getProperty("welvatra." + key, "");
    }
}
