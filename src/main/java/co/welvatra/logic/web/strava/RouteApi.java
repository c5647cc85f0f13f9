/*
 * Entry point for Strava work, shared as a lazily built singleton. Token exchange and upload are
 * CloudApi.ApiCall objects (StravaTokenRequest, UploadFileTask) that read the token from
 * preferences and run through execute. UploadObserver then records each file's result back into
 * preferences. GPX text arrives through append into getDirectory(), one file per journey id. The
 * logger, disposables and schedulers are public so those helpers and callers share them.
 */
package co.welvatra.logic.web.strava;

import android.app.Application;
import android.text.TextUtils;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.rx.SchedulerProvider;

import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationAPI;
import com.sweetzpot.stravazpot.common.api.StravaConfig;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Strava client. It keeps one GPX file per journey id in getDirectory(), written piece by piece by
 * JourneyManager, and uploads them with the token kept in AppPreferences. The upload status of
 * each file is kept in AppPreferences under its file name.
 */
public final class RouteApi {
    private static RouteApi instance;

    private final Application context;
    public final AppPreferences preferences;
    public final FileLogger logger;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One shared scheduler provider instance, not one per RouteApi.
     */
    public final SchedulerProvider schedulers = SchedulerProvider.getInstance();
    /** GPX times are UTC. */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    /**
     * The instance is created on the first call, and the arguments to any later call are ignored.
     */
    public static RouteApi getInstance(Application context, AppPreferences preferences, FileLogger logger) {
        if (instance == null) {
            instance = new RouteApi(context, preferences, logger);
        }
        return instance;
    }

    private RouteApi(Application context, AppPreferences preferences, FileLogger logger) {
        this.context = context;
        this.preferences = preferences;
        this.logger = logger;
        // Set once here, so every string from dateFormat is UTC, matching the literal Z in the
        // pattern.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public <T> Single<T> execute(CloudApi.ApiCall<T> call) {
        // Each subscription calls perform again on the subscribing thread, so one Single
        // subscribed twice makes two requests. An exception thrown by perform is turned into
        // onError by Single.create.
        return Single.create(call::perform);
    }

    public boolean isAuthorised() {
        // Both a null and an empty token count as not authorised.
        return !TextUtils.isEmpty(preferences.getStravaAuthToken());
    }

    /**
     * Revokes the token and forgets it; the token is forgotten even when the revoke fails.
     */
    public Single<Boolean> deauthorise() {
        return Single.fromCallable(() -> {
            // The config is built from the token before the next line clears it; otherwise the
            // revoke would be sent with null.
            StravaConfig config = StravaConfig.withToken(preferences.getStravaAuthToken()).build();
            preferences.setStravaAuthToken(null);
            // Runs only when subscribed. A failing revoke becomes onError after the token is
            // already gone, and the Boolean is whatever the revoke call returns.
            return new AuthenticationAPI(config).deauthorize().execute();
        });
    }

    public File getDirectory() {
        File dir = new File(context.getFilesDir(), "strava");
        // The mkdirs result is ignored: an existing directory is fine, and a failed create shows
        // up later as an IOException in append.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes text to the journey's GPX file, at its end when append is true.
     */
    public void append(String journeyId, String text, boolean append) {
        // Example: journeyId "42" with append false creates or truncates strava/42.gpx under the
        // app files dir; try-with-resources closes the writer either way.
        try (Writer writer = new FileWriter(new File(getDirectory(), journeyId + ".gpx"), append)) {
            writer.write(text);
        } catch (IOException e) {
            // Errors are logged, not thrown, so a caller cannot tell that a piece of the track is
            // missing.
            logger.logWithStack("error writing gpx " + journeyId + " " + e, 4);
        }
    }

    /**
     * The favourite's label, else the short address.
     */
    public static String addressName(Address address) {
        // An instance flagged as favourite that is not a FavouriteAddress makes this cast throw
        // ClassCastException.
        return address.isFavourite() ? ((FavouriteAddress) address).label : address.addressShort;
    }
}
