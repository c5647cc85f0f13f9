/*
 * Keeps user identity, the paired device, advice and reading state, stored matrices and
 * offline-sync bookkeeping in one shared object backed by an EncryptedPreferences store.
 * getInstance creates the object on the first call, and the constructor schedules a one-time
 * import of legacy preference files 200 ms later on the calling thread's Handler. Accessors are
 * synchronized on the instance. Getters supply a default for missing keys, and setters stage
 * changes on a fresh editor and finish with apply(). Entries that exist once per journey or photo
 * live under a fixed key prefix plus an id, and are found again by scanning getAll() for that
 * prefix.
 */
package co.welvatra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.social.AuthProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ejml.simple.SimpleBase;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class to handle all app wide preferences
 */
public final class AppPreferences {

    private static final String PREFERENCE_KEY_FCM_TOKENS = "tokensFCM";
    private static final String PREFERENCE_KEY_ONBOARDING_MOUNT_COMPLETE = "onboarding_mount_complete";
    private static final String PREFERENCE_KEY_ONBOARDING_CALIBRATE_COMPLETE = "onboarding_calibrate_complete";
    private static final String PREFERENCE_KEY_ONBOARDING_NAVIGATION_COMPLETE = "onboarding_navigation_complete";
    private static final String PREFERENCE_KEY_ONBOARDING_COMPLETE = "onboarding_complete";
    private static final String PREFERENCE_KEY_TUTORIAL_FAVOURITE_SHOWN = "tutorial_favourite_shown";
    private static final String PREFERENCE_KEY_TUTORIAL_DOWNLOAD_SHOWN = "tutorial_download_shown";
    private static final String PREFERENCE_KEY_TUTORIAL_LONGPRESS_SHOWN = "tutorial_longpress_shown";
    private static final String PREFERENCE_KEY_USER_NAME = "user_name";
    private static final String PREFERENCE_KEY_USER_EMAIL = "user_email";
    private static final String PREFERENCE_KEY_AUTH_PROVIDER = "auth_provider";

    private static final String PREFERENCE_KEY_DEVICE_NAME = "welvatra_device_name";
    private static final String PREFERENCE_KEY_DEVICE_ID = "welvatra_device_id";

    private static final String PREFERENCE_KEY_PREFERENCES_METRIC_KM = "preferences_metric_km";

    private static final String PREFERENCE_KEY_LAST_ADVICESET = "lastAdviSet";
    private static final String PREFERENCE_KEY_AT_INTERVALS_SET = "atIntervalsSet";

    private static final String PREFERENCE_KEY_AT_RELIABLE_ADV = "atReliableAdvSet";
    private static final String PREFERENCE_KEY_ADVERTISEMENT_UPDATE = "advertisementUpdate";
    private static final String PREFERENCE_KEY_CONNECTION_REQUESTED = "connectionRequested";

    private static final String PREFERENCE_KEY_READINGDATA_PRODUCTMATRIX = "savedReadingProductMatrix";
    private static final String PREFERENCE_KEY_READINGDATA_SQUARESARRAY = "savedReadingSquaresArray";

    private static final String PREFERENCE_KEY_JOURNEY_AVALUES = "savedJourneyAvalues";
    private static final String PREFERENCE_KEY_JOURNEY_CVALUES = "savedJourneyCvalues";
    private static final String PREFERENCE_KEY_STRAVA_AUTH_TOKEN = "strava_auth_token";
    private static final String PREFERENCE_KEY_LAST_TRANSFER_STATE = "lastTransferState";
    private static final String PREFERENCE_KEY_LAST_SHOWN_UPDATE = "lastShownUpdate";
    private static final String PREFERENCE_KEY_STARTING_FROM_COLD = "startingFromCold";
    private static final String PREFERENCE_KEY_PROFILE_PHOTO_FILE = "profilePhoto";

    /**
     * Set by the first getInstance call and stays null until then.
     */
    public static AppPreferences instance;

    /**
     * Encrypted store that every accessor reads and writes; it is public, so callers can also use
     * it directly.
     */
    public final EncryptedPreferences prefs;

    /**
     * Must run on a thread with a Looper, since new Handler() takes the calling thread's Looper,
     * and the legacy import later runs on that same thread.
     */
    @SuppressLint("StaticFieldLeak")
    private AppPreferences(final Context context, final FileLogger logger) {
        prefs = new EncryptedPreferences(context, logger);

        // migrate legacy preference files shortly after start
        new Handler().postDelayed(() -> {
            new LegacyPrefsMigrationTask(this);
            // Runs the import directly inside the posted callback, passing context, logger and
            // store in the order migrateLegacyPrefs casts them from its varargs.
            LegacyPrefsMigrationTask.migrateLegacyPrefs(context, logger, prefs);
        }, 200L);

    }

    /**
     * Builds the object only when none exists; later calls return the first object and ignore
     * their context and logger.
     */
    public static AppPreferences getInstance(final Context context, final FileLogger logger) {
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences(context, logger);
        }

        return AppPreferences.instance;
    }

    public synchronized Set<String> getFcmTokens() {
        // Returns a decrypted copy of the stored set, or a new empty set when the key is absent;
        // setUser(null) removes the key.
        return prefs.getStringSet(PREFERENCE_KEY_FCM_TOKENS, new HashSet<>());
    }

    public synchronized boolean isLoggedIn() {
        // Logged in exactly when a non-empty email is stored; setUser(null) removes the email, so
        // after that this returns false.
        return !getUserEmail().equals("");
    }

    public synchronized void setUser(final UserModel user) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (user != null) {
            editor.putString(PREFERENCE_KEY_USER_NAME, TextUtils.isEmpty(user.name) ? user.email : user.name);
            editor.putString(PREFERENCE_KEY_USER_EMAIL, user.email);
            if (user.authProvider != null) {
                editor.putString(PREFERENCE_KEY_AUTH_PROVIDER, user.authProvider.toString());
            }
        } else {
            editor.remove(PREFERENCE_KEY_USER_NAME);
            editor.remove(PREFERENCE_KEY_USER_EMAIL);
            editor.remove(PREFERENCE_KEY_AUTH_PROVIDER);
            editor.remove(PREFERENCE_KEY_FCM_TOKENS);
        }
        editor.apply();
    }

    public synchronized String getUserName() {
        return prefs.getString(PREFERENCE_KEY_USER_NAME, "");
    }

    public synchronized AuthProvider getAuthProvider() {
        // A missing key yields UNKNOWN's string, which fromValue converts back into a provider.
        return AuthProvider.fromValue(prefs.getString(PREFERENCE_KEY_AUTH_PROVIDER, AuthProvider.UNKNOWN.toString()));
    }

    public synchronized String getUserEmail() {
        return prefs.getString(PREFERENCE_KEY_USER_EMAIL, "");
    }

    public synchronized void setOnboardingMountComplete(final boolean isComplete) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_ONBOARDING_MOUNT_COMPLETE, isComplete).apply();
    }

    public synchronized boolean isOnboardingMountComplete() {
        return prefs.getBoolean(PREFERENCE_KEY_ONBOARDING_MOUNT_COMPLETE, false);
    }

    public synchronized void setOnboardingCalibrateComplete(final boolean isComplete) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_ONBOARDING_CALIBRATE_COMPLETE, isComplete).apply();
    }

    public synchronized boolean isOnboardingCalibrateComplete() {
        return prefs.getBoolean(PREFERENCE_KEY_ONBOARDING_CALIBRATE_COMPLETE, false);
    }

    public synchronized void setOnboardingNavigationComplete(final boolean isComplete) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_ONBOARDING_NAVIGATION_COMPLETE, isComplete).apply();
    }

    public synchronized boolean isOnboardingNavigationComplete() {
        return prefs.getBoolean(PREFERENCE_KEY_ONBOARDING_NAVIGATION_COMPLETE, false);
    }

    public synchronized void setOnboardingComplete() {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_ONBOARDING_COMPLETE, true).apply();
    }

    public synchronized boolean isOnboardingComplete() {
        return prefs.getBoolean(PREFERENCE_KEY_ONBOARDING_COMPLETE, false);
    }

    public synchronized void setTutorialFavouriteShown(final boolean isAlreadyShown) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_TUTORIAL_FAVOURITE_SHOWN, isAlreadyShown).apply();
    }

    public synchronized boolean isTutorialFavouriteShown() {
        return prefs.getBoolean(PREFERENCE_KEY_TUTORIAL_FAVOURITE_SHOWN, false);
    }

    public synchronized void setTutorialDownloadShown(final boolean isAlreadyShown) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_TUTORIAL_DOWNLOAD_SHOWN, isAlreadyShown).apply();
    }

    public synchronized boolean isTutorialDownloadShown() {
        return prefs.getBoolean(PREFERENCE_KEY_TUTORIAL_DOWNLOAD_SHOWN, false);
    }

    public synchronized boolean isTutorialLongpressShown() {
        return prefs.getBoolean(PREFERENCE_KEY_TUTORIAL_LONGPRESS_SHOWN, false);
    }

    public synchronized void setTutorialLongpressShown(final boolean isAlreadyShown) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_TUTORIAL_LONGPRESS_SHOWN, isAlreadyShown).apply();
    }

    public synchronized boolean isMetricKm() {
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean(PREFERENCE_KEY_PREFERENCES_METRIC_KM, true);
    }

    public synchronized void setMetricKm(final boolean metricKm) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_PREFERENCES_METRIC_KM, metricKm).apply();
    }

    /**
     * Every call, even with the same device or null, first clears the advice, reading and journey
     * state, each clear with its own apply(). The device is then stored in a separate editor, with
     * the id passed through FormatUtils.insertColons.
     */
    public synchronized void setDevice(final WelvatraDevice device) {
        // reset all persisted advice values when the device changes
        setLastAdviceSet(null);
        setAtIntervalsSet(false);
        setAtReliableAdvSet(false);
        setReadingSquaresArray(null);
        setReadingProductMatrix(null);
        setJourneyAValues(null);
        setJourneyCValues(null);

        final SharedPreferences.Editor editor = prefs.newEditor();
        if (device != null) {
            editor.putString(PREFERENCE_KEY_DEVICE_NAME, device.name);
            editor.putString(PREFERENCE_KEY_DEVICE_ID, FormatUtils.insertColons(device.deviceId));
        } else {
            editor.remove(PREFERENCE_KEY_DEVICE_NAME);
            editor.remove(PREFERENCE_KEY_DEVICE_ID);
        }
        editor.apply();
    }

    /**
     * The stored name alone decides whether a device exists. A name with no id still yields a
     * device built from insertColons of an empty string; no name returns null.
     */
    public synchronized WelvatraDevice getDevice() {
        final String name = prefs.getString(PREFERENCE_KEY_DEVICE_NAME, "");
        final String deviceId = prefs.getString(PREFERENCE_KEY_DEVICE_ID, "");
        if (!name.isEmpty()) {
            return new WelvatraDevice(name, FormatUtils.insertColons(deviceId));
        } else {
            return null;
        }
    }

    public synchronized int getLastAdviceSet() {
        // -1 means none; a missing key and setLastAdviceSet(null) both read as -1.
        return prefs.getInt(PREFERENCE_KEY_LAST_ADVICESET, -1);
    }

    public synchronized void setLastAdviceSet(Integer advice) {
        if (advice == null) {
            advice = -1;
        }
        prefs.newEditor().putInt(PREFERENCE_KEY_LAST_ADVICESET, advice).apply();
    }

    public synchronized boolean isAtIntervalsSet() {
        return prefs.getBoolean(PREFERENCE_KEY_AT_INTERVALS_SET, false);
    }

    /**
     * The boxed flag is unboxed for putBoolean, so passing null throws NullPointerException;
     * setDevice passes false.
     */
    public synchronized void setAtIntervalsSet(final Boolean flag) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_AT_INTERVALS_SET, flag).apply();
    }

    public synchronized boolean isAtReliableAdvSet() {
        return prefs.getBoolean(PREFERENCE_KEY_AT_RELIABLE_ADV, false);
    }

    /**
     * Same unboxing rule as setAtIntervalsSet: the flag must not be null.
     */
    public synchronized void setAtReliableAdvSet(final Boolean flag) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_AT_RELIABLE_ADV, flag).apply();
    }

    /**
     * Whether the device's advertising settings may be rewritten; on unless stored off.
     */
    public synchronized boolean isAdvertisementUpdateEnabled() {
        return prefs.getBoolean(PREFERENCE_KEY_ADVERTISEMENT_UPDATE, true);
    }

    public synchronized void setConnectionRequested(final boolean requested) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_CONNECTION_REQUESTED, requested).apply();
    }

    /**
     * Stores the matrix as one flat JSON array text built by matrixToJson. Row and column counts
     * are not kept, so a 2x3 and a 3x2 matrix with the same entries in row order store the same
     * text. Null removes the key.
     */
    public synchronized void setReadingProductMatrix(final SimpleBase<?> matrix) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (matrix != null) {
            editor.putString(PREFERENCE_KEY_READINGDATA_PRODUCTMATRIX, matrixToJson(matrix).toString());
        } else {
            editor.remove(PREFERENCE_KEY_READINGDATA_PRODUCTMATRIX);
        }
        editor.apply();
    }

    /**
     * Uses the same flat row-order encoding as setReadingProductMatrix; null removes the key.
     */
    public synchronized void setReadingSquaresArray(final SimpleBase<?> squaresArray) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (squaresArray != null) {
            editor.putString(PREFERENCE_KEY_READINGDATA_SQUARESARRAY, matrixToJson(squaresArray).toString());
        } else {
            editor.remove(PREFERENCE_KEY_READINGDATA_SQUARESARRAY);
        }
        editor.apply();
    }

    public synchronized void setJourneyAValues(final SimpleBase<?> aValues) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (aValues != null) {
            editor.putString(PREFERENCE_KEY_JOURNEY_AVALUES, matrixToJson(aValues).toString());
        } else {
            editor.remove(PREFERENCE_KEY_JOURNEY_AVALUES);
        }
        editor.apply();
    }

    /**
     * A missing key reads as "[]" and gives an empty array, and text that is not a JSON array also
     * gives an empty array. A 2x3 matrix stored by setJourneyAValues comes back as six doubles in
     * row order, with its shape lost.
     */
    public synchronized double[] getJourneyAValues() {
        try {
            return jsonToDoubles(new JSONArray(prefs.getString(PREFERENCE_KEY_JOURNEY_AVALUES, "[]")));
        } catch (final JSONException ignored) {
        }
        return new double[0];
    }

    public synchronized void setJourneyCValues(final SimpleBase<?> cValues) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (cValues != null) {
            editor.putString(PREFERENCE_KEY_JOURNEY_CVALUES, matrixToJson(cValues).toString());
        } else {
            editor.remove(PREFERENCE_KEY_JOURNEY_CVALUES);
        }
        editor.apply();
    }

    /**
     * Decodes the same way as getJourneyAValues, for the C values.
     */
    public synchronized double[] getJourneyCValues() {
        try {
            return jsonToDoubles(new JSONArray(prefs.getString(PREFERENCE_KEY_JOURNEY_CVALUES, "[]")));
        } catch (final JSONException ignored) {
        }
        return new double[0];
    }

    /**
     * Appends get(i, j) with j varying fastest. For numRows() = 2 and numCols() = 3 the order is
     * get(0,0), get(0,1), get(0,2), get(1,0), get(1,1), get(1,2): six values in one array.
     */
    private static JSONArray matrixToJson(final SimpleBase<?> matrix) {
        final JSONArray json = new JSONArray();
        try {
            for (int i = 0; i < matrix.numRows(); i++) {
                for (int j = 0; j < matrix.numCols(); j++) {
                    // JSONArray.put(double) rejects NaN and infinite values with JSONException;
                    // the catch then returns only the entries added before the failing one.
                    json.put(matrix.get(i, j));
                }
            }
        } catch (JSONException exception) {
        }
        return json;
    }

    private static double[] jsonToDoubles(final JSONArray array) {
        // The result length is fixed from the JSON length first. If getDouble fails at some index,
        // that slot and every later one stay 0.0, e.g. [1.5, "x", 2] gives {1.5, 0.0, 0.0}.
        final double[] ret = new double[array.length()];
        try {
            for (int i = 0; i < array.length(); i++) {
                ret[i] = array.getDouble(i);
            }
        } catch (JSONException exception) {
        }

        return ret;
    }

    public synchronized String getStravaAuthToken() {
        return prefs.getString(PREFERENCE_KEY_STRAVA_AUTH_TOKEN, "");
    }

    /**
     * Null removes the key, so getStravaAuthToken returns "" again.
     */
    public synchronized void setStravaAuthToken(final String token) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (token != null) {
            editor.putString(PREFERENCE_KEY_STRAVA_AUTH_TOKEN, token);
        } else {
            editor.remove(PREFERENCE_KEY_STRAVA_AUTH_TOKEN);
        }
        editor.apply();
    }

    public synchronized BluetoothLeService.State getLastTransferState() {
        // The state is kept as its ordinal, so reordering or inserting State constants changes
        // what saved numbers mean. A number outside values() throws
        // ArrayIndexOutOfBoundsException, and a missing key gives notStarted.
        final int lastState = prefs.getInt(PREFERENCE_KEY_LAST_TRANSFER_STATE, BluetoothLeService.State.notStarted.ordinal());
        return BluetoothLeService.State.values()[lastState];
    }

    /**
     * Null removes the key, so the next read falls back to notStarted.
     */
    public synchronized void setLastTransferState(final BluetoothLeService.State state) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (state != null) {
            editor.putInt(PREFERENCE_KEY_LAST_TRANSFER_STATE, state.ordinal());
        } else {
            editor.remove(PREFERENCE_KEY_LAST_TRANSFER_STATE);
        }
        editor.apply();
    }

    public synchronized Date getLastShownUpdate() {
        // If markUpdateShown has never run this reads 0, i.e. new Date(0) at the epoch, which is
        // earlier than any marked time.
        final long lastShown = prefs.getLong(PREFERENCE_KEY_LAST_SHOWN_UPDATE, 0);
        return new Date(lastShown);
    }

    public synchronized void markUpdateShown() {
        prefs.newEditor().putLong(PREFERENCE_KEY_LAST_SHOWN_UPDATE, new Date().getTime()).apply();
    }

    public synchronized void setStartingFromCold(final boolean isStartingFromCold) {
        prefs.newEditor().putBoolean(PREFERENCE_KEY_STARTING_FROM_COLD, isStartingFromCold).apply();
    }

    public synchronized boolean isStartingFromCold() {
        // Defaults to true when nothing has been stored.
        return prefs.getBoolean(PREFERENCE_KEY_STARTING_FROM_COLD, true);
    }

    public synchronized void setProfilePhoto(final String profilePhoto) {
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (profilePhoto != null) {
            editor.putString(PREFERENCE_KEY_PROFILE_PHOTO_FILE, profilePhoto);
        } else {
            editor.remove(PREFERENCE_KEY_PROFILE_PHOTO_FILE);
        }
        editor.apply();
    }

    public synchronized String getProfilePhoto() {
        // Unlike the other string getters here, an absent value returns null rather than "".
        return prefs.getString(PREFERENCE_KEY_PROFILE_PHOTO_FILE, null);
    }

    /**
     * Scans every decrypted key. The returned map keeps the "offlineJourneysDownload-" prefix in
     * its keys, e.g. journey 42 appears as "offlineJourneysDownload-42", whereas
     * getOfflineJourneysUploads strips the prefix.
     */
    public synchronized Map<String, String> getOfflineJourneysDownloads() {
        final Map res = new HashMap<>();
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("offlineJourneysDownload-")) {
                res.put(e.getKey(), e.getValue());
            }
        }
        return res;
    }

    public synchronized void setOfflineJourneyDownload(final String journeyId, final String downloadUrl) {
        // One key per journey; a null URL removes that journey's entry.
        final String key = "offlineJourneysDownload-" + journeyId;
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (downloadUrl != null) {
            editor.putString(key, downloadUrl);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public synchronized Set<String> getOfflineJourneysUploads() {
        final Set<String> res = new HashSet<>();
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("offlineJourneysUpload-")) {
                // replace removes every occurrence of the prefix text, not only the leading one;
                // "offlineJourneysUpload-7" gives "7".
                res.add(e.getKey().replace("offlineJourneysUpload-", ""));
            }
        }
        return res;
    }

    public synchronized String getOfflineJourneyUpload(final String journeyId) {
        // Returns "" when the journey has no upload entry.
        return prefs.getString("offlineJourneysUpload-" + journeyId, "");
    }

    public synchronized void setOfflineJourneyUpload(final String journeyId, final String uploadUrl) {
        final String key = "offlineJourneysUpload-" + journeyId;
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (uploadUrl != null) {
            editor.putString(key, uploadUrl);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * As in getOfflineJourneysDownloads, the map keys keep the full prefix.
     */
    public synchronized Map<String, String> getOfflineJourneysDeletes() {
        final Map res = new HashMap<>();
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("offlineJourneysDelete-")) {
                res.put(e.getKey(), e.getValue());
            }
        }
        return res;
    }

    public synchronized String getOfflineJourneyDelete(final String journeyId) {
        return prefs.getString("offlineJourneysDelete-" + journeyId, "");
    }

    public synchronized void setOfflineJourneyDelete(final String journeyId, final String disposition) {
        final String key = "offlineJourneysDelete-" + journeyId;
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (disposition != null) {
            editor.putString(key, disposition);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public synchronized void setProfilePhotoDelete(final String photoName, final String photoPath) {
        final String key = "profilePhotosDelete-" + photoName;
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (photoPath != null) {
            // Keeps only the text after the last "/", so "/data/p/a.jpg" stores "a.jpg". With no
            // "/", lastIndexOf gives -1 and the whole path is kept.
            editor.putString(key, photoPath.substring(photoPath.lastIndexOf("/") + 1));
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Returns the stored file names, not the photo names that form the keys; the order follows
     * HashMap iteration and is unspecified.
     */
    public synchronized List<String> getProfilePhotoDeletes() {
        final List res = new ArrayList<>();
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().startsWith("profilePhotosDelete-")) {
                res.add(e.getValue());
            }
        }
        return res;
    }

    /**
     * Removes the four sync prefix families with one editor and one apply(); stravaFiles- entries
     * and all other settings stay. The removals do not disturb the loop, since getAll builds a new
     * map and remove() only stages changes until apply().
     */
    public synchronized void clearSyncState() {
        final SharedPreferences.Editor editor = prefs.newEditor();
        for (final Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String key = e.getKey();
            if (key.startsWith("profilePhotosDelete-") || key.startsWith("offlineJourneysDelete-") || key.startsWith("offlineJourneysUpload-") || key.startsWith("offlineJourneysDownload-")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Returns "" when no path is stored for the journey.
     */
    public synchronized String getStravaFile(final String journeyId) {
        return prefs.getString("stravaFiles-" + journeyId, "");
    }

    public synchronized void setStravaFile(final String journeyId, final String path) {
        final String key = "stravaFiles-" + journeyId;
        final SharedPreferences.Editor editor = prefs.newEditor();
        if (path != null) {
            editor.putString(key, path);
        } else {
            editor.remove(key);
        }
        editor.apply();
    }
}
