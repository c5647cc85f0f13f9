/*
 * Carries an app error as an unchecked exception. code tells a caller which case to handle,
 * resMessage is a string resource to show or null, and getMessage holds the log text. Every
 * constructor funnels into the four-argument one, and the static factories fix common code,
 * resource and log combinations.
 */
package co.welvatra.utils;

import co.welvatra.R;

/**
 * App error with a numeric code that callers test, an optional string resource to show and a log
 * text (getMessage). Codes: 0 server or generic, 1 device not configured, 2 device of another
 * user, 3 forced disconnect, 4 connection dropped, 5 not found, 6 not logged in, 7 location
 * disabled, 8 no email, 9 sign-in cancelled, 10 firmware transfer, 11 Bluetooth off, 12 battery
 * low, 13 battery out, 14 location unavailable, 15 app update available, 17 location permission,
 * 19 transfer failed, 22 no sign-in methods, 23 wrong password.
 */
public class WelvatraException extends RuntimeException {
    /**
     * Public and mutable; it stays 0 for every constructor that takes no code.
     */
    public int code;
    /**
     * Boxed so that null can mean nothing to show; the constructors that take no resource leave it
     * null.
     */
    public Integer resMessage;
    /**
     * Null unless it is passed to the full constructor or set by addExtras.
     */
    private Object[] extras;

    /**
     * Log text only: code 0 and no resource, so a caller that shows resMessage has nothing to
     * show.
     */
    public WelvatraException(String log) {
        this(0, null, log, null);
    }

    /**
     * The int here is a resource, not a code: new WelvatraException(R.string.server_error) gives
     * code 0, that resource, and a null getMessage.
     */
    public WelvatraException(int resMessage) {
        this(0, resMessage, null, null);
    }

    /**
     * Code and log with no resource; withMessage, newLocationDisabled, the two Bluetooth
     * factories, locationUnavailable and newNoProviders all come through here.
     */
    public WelvatraException(int code, String log) {
        this(code, null, log, null);
    }

    public WelvatraException(int code, int resMessage, String log) {
        this(code, Integer.valueOf(resMessage), log, null);
    }

    public WelvatraException(int code, Integer resMessage, String log, Object[] extras) {
        super(log);
        this.code = code;
        this.resMessage = resMessage;
        this.extras = extras;
    }

    public Object[] getExtras() {
        return extras;
    }

    /**
     * Replaces the array held, so an earlier array is lost rather than merged; passing null clears
     * it.
     */
    public void addExtras(Object[] extras) {
        this.extras = extras;
    }

    /**
     * Same result as fromMessage("generic error"); genericError returns exactly this and is an
     * alias.
     */
    public static WelvatraException generic() {
        return new WelvatraException(0, R.string.server_error, "generic error");
    }

    public static WelvatraException genericError() {
        return generic();
    }

    public static WelvatraException fromMessage(String log) {
        return new WelvatraException(0, R.string.server_error, log);
    }

    /**
     * Unlike fromMessage, it leaves resMessage null, so only code 0 and the log text are set.
     */
    public static WelvatraException withMessage(String log) {
        return new WelvatraException(0, log);
    }

    public static WelvatraException newDefaultServerError() {
        return fromMessage("server error");
    }

    public static WelvatraException newServerError(String log) {
        return fromMessage(log);
    }

    /**
     * Code 5 still shows the server error text; only the code tells not-found apart from a generic
     * failure, and newObjectNotFound is an alias.
     */
    public static WelvatraException notFound() {
        return new WelvatraException(5, R.string.server_error, "not found");
    }

    public static WelvatraException newObjectNotFound() {
        return notFound();
    }

    public static WelvatraException newUserNotLoaded() {
        return new WelvatraException(6, R.string.user_not_logged, "user not loaded");
    }

    public static WelvatraException newLocationDisabled(String log) {
        return new WelvatraException(7, log);
    }

    /**
     * This factory and newBleDisabled share code 11 and differ only in log text; neither sets a
     * resource.
     */
    public static WelvatraException newBluetoothDisabled() {
        return new WelvatraException(11, "Bluetooth disabled");
    }

    public static WelvatraException newBleDisabled(String log) {
        return new WelvatraException(11, log);
    }

    public static WelvatraException locationUnavailable() {
        return new WelvatraException(14, "location unavailable");
    }

    public static WelvatraException newAppUpdateAvailable() {
        return new WelvatraException(15, R.string.update_prompt_message, "app update available");
    }

    public static WelvatraException newNoProviders() {
        return new WelvatraException(22, "no sign-in methods");
    }
}
