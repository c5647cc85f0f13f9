/*
 * Tracks one bike journey against a precomputed route and turns each location fix into guidance
 * messages for the connected device. beginJourney stores the journey, prepareJourney flattens its
 * route into de-duplicated "green" points with cumulative distances and hub positions, and
 * startTracking subscribes to location updates. Each fix then goes through onLocation and
 * processLocation, which find the nearest green segment, update per-fix statistics in
 * updateJourneyState and build the device message in sendInstructions. When the off-track rules
 * hold over 30 m, a new JourneyData is appended to journey.rerouted and routed by RouteCalculator,
 * whose completion callback prepares and resumes tracking on the new route. Device telemetry is
 * recorded on the active journey, and when the upload account is authorised a GPX track is
 * appended in pieces across begin, resume, each fix, pause and finish.
 */
package co.welvatra.logic.journey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import co.welvatra.R;
import co.welvatra.journey.JourneyMainActivity;
import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.logic.device.DeviceManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.model.Ring;
import co.welvatra.logic.model.Shock;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.telemetry.AccelerometerData;
import co.welvatra.logic.telemetry.AccelerometerMessage;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.telemetry.JourneyInstructions;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.logic.telemetry.RingMessage;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.SaveParkTask;
import co.welvatra.logic.web.strava.RouteApi;
import co.welvatra.logic.web.strava.UploadFileTask;
import co.welvatra.logic.web.strava.UploadObserver;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.FormatUtils;

import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.routing.SKRouteAlternativeSettings;
import com.skobbler.ngx.routing.SKRouteInfo;
import com.skobbler.ngx.routing.SKRouteJsonAnswer;
import com.skobbler.ngx.routing.SKRouteListener;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteRestrictions;
import com.skobbler.ngx.routing.SKRouteSettings;
import com.skobbler.ngx.routing.SKViaPoint;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton built on DeviceManager that is both the location listener and the route listener used
 * for recalculations, so fixes and routing results reach the same instance and share its mutable
 * fields.
 */
public final class JourneyManager extends DeviceManager implements LocationManager.LocationListener, SKRouteListener {
    /**
     * Created lazily by getInstance and kept for the life of the process; it holds a Context,
     * which is why the lint check is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static JourneyManager instance;
    private static String channelImportanceKey = "CHANNEL_DEFAULT_IMPORTANCE";
    private final JourneyDataManager journeyStore;
    private final RouteApi uploader;
    /**
     * The journey being tracked; it is null before beginJourney and after clearJourney, and
     * methods such as isArrivingAtHub, pauseJourney and finishJourney dereference it without
     * checking.
     */
    public JourneyData journey;
    /**
     * Lifecycle state; only IN_PROGRESS and PAUSED make isJourneyActive true.
     */
    public JourneyState state = JourneyState.NOT_STARTED;
    private PowerManager.WakeLock wakeLock;
    private JourneyListener listener;
    private RouteCalculator routeCalculator;
    /**
     * When true, off-track fixes are still recorded on the journey but sendOffTrackInstructions
     * never starts a recalculation.
     */
    private boolean recordOnly;
    /**
     * Set by recalculateRoute and cleared in onAllRoutesCompleted; while it is set, further
     * off-track fixes don't start a second recalculation.
     */
    private boolean recalculating;
    private boolean problemFlag;
    /**
     * Window of at most ten accelerometer readings, created anew by each beginJourney before
     * tracking starts; onJourneyMessage needs it non-null.
     */
    private List<AccelerometerData> recentReadings;

    private JourneyManager(final Context context, final FileLogger logger, final CloudApi webService, final AppPreferences settings,
                          CalibrationLogic calibrationLogic, final LocationManager locationService,
                          final JourneyDataManager journeyStore, final RouteApi uploader) {
        super(context, logger, webService, settings, calibrationLogic, locationService);
        this.journeyStore = journeyStore;
        this.uploader = uploader;
    }

    /**
     * The arguments are used only by the first call; later calls return the existing instance and
     * ignore what they are given.
     */
    public static JourneyManager getInstance(final Context context, final FileLogger logger, final CloudApi webService, final AppPreferences settings,
                                             CalibrationLogic calibrationLogic, final LocationManager locationService,
                                             final JourneyDataManager journeyStore, final RouteApi uploader) {
        if (instance == null) {
            instance = new JourneyManager(context, logger, webService, settings,
                    calibrationLogic, locationService, journeyStore, uploader);
        }
        return instance;
    }

    /**
     * Bounds a speed to the range 4 to 10: 2.5 becomes 4, 12 becomes 10 and 6.3 stays 6.3. The
     * lower bound keeps the divisor in addTurnInstructions from reaching zero when the fix reports
     * no speed.
     */
    private static double clampSpeed(final double speed) {
        return Math.min(Math.max(speed, 4.0), 10.0);
    }

    public boolean isJourneyActive() {
        // PAUSED counts as active, so telemetry is still recorded and acquireConnection skips its
        // log and file uploads while a journey is paused.
        return state == JourneyState.IN_PROGRESS || state == JourneyState.PAUSED;
    }

    public boolean isArrivingAtHub() {
        // Compares remaining metres with the device's arrivingThreshold; it needs a journey and an
        // active device whose state carries settings.
        return journey.remainingDistance <= activeDevice.deviceState.deviceSettings.arrivingThreshold.intValue();
    }

    @Override
    public void onAttemptEnd() {
        // Only a pending STAND_BY falls back to NOT_STARTED; any other state is left as it is.
        if (state == JourneyState.STAND_BY) {
            state = JourneyState.NOT_STARTED;
        }
    }

    public void clearUserData() {
        // Schedules device info, forgets the saved device, then starts two independent background
        // jobs: deleting every stored journey and deauthorising the upload account. Both run on
        // the io scheduler, report on the ui scheduler and are kept in subscriptions; their
        // outcomes are only logged, so a failure of either is not passed on to the caller.
        scheduleDeviceInfo(true);
        saveDevice(null);

        subscriptions.add(Single.create(new DeleteAllJourneysOnSubscribe(journeyStore))
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public final void onSuccess(Object result) {
                        Boolean aBoolean = (Boolean) result;
                        logger.logWithStack("JourneyManager.java:191 " + aBoolean, Log.INFO);
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        logger.logWithStack("JourneyManager.java:196 " + throwable.getMessage(), Log.INFO);
                    }
                }));

        subscriptions.add(uploader.deauthorise()
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public final void onSuccess(Object result) {
                        Boolean aBoolean = (Boolean) result;
                        logger.logWithStack("deauthorised " + aBoolean, Log.INFO);
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        logger.logWithStack("error deauthorising strava " + throwable, Log.INFO);
                    }
                }));
    }

    @Override
    public void acquireConnection() {
        // After the base connection is set up, and only while no journey is active, the current
        // log file is rolled and uploaded, then every GPX file without an upload status is sent.
        super.acquireConnection();
        if (!isJourneyActive()) {
            File logFile = logger.rollLogFile();
            CloudApi.LogUploadTask logUploadTask = new CloudApi.LogUploadTask(webService, webService.logger, webService.session, logger.logDir);
            // The serial executor makes this log upload queue behind other serially executed tasks
            // instead of running in parallel with them.
            logUploadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, logFile);

            uploader.logger.logWithStack("isAuthorised " + uploader.isAuthorised(), Log.INFO);
            if (uploader.isAuthorised()) {
                File[] files = uploader.getDirectory().listFiles();
                uploader.logger.logWithStack(Integer.valueOf(files.length), Log.INFO);
                // upload every file that has no upload status yet
                for (File file : files) {
                    String uploadStatus = uploader.preferences.getStravaFile(file.getName());
                    uploader.logger.logWithStack("file " + file.getName() + " uploadStatus " + uploadStatus, Log.INFO);
                    if (TextUtils.isEmpty(uploadStatus)) {
                        // Marking the file before subscribing means a second acquireConnection
                        // during the upload sees a non-empty status and doesn't send the same file
                        // again.
                        uploader.preferences.setStravaFile(file.getName(), "inProgress");
                        uploader.disposables.add(uploader.execute(new UploadFileTask(uploader, file))
                                .subscribeOn(uploader.schedulers.io())
                                .observeOn(uploader.schedulers.ui())
                                .subscribeWith(new UploadObserver(uploader, file)));
                    }
                }
            }
        }
    }

    @Override
    public void setActiveDeviceState(DeviceState deviceState) {
        // During a journey a null state is ignored when the device already has one, so the
        // settings read by prepareJourney and isArrivingAtHub stay in place; outside a journey, or
        // for a non-null state, or when none is stored yet, the base method runs.
        if (!isJourneyActive() || deviceState != null || activeDevice.deviceState == null) {
            super.setActiveDeviceState(deviceState);
        }
    }

    @Override
    public void onAccelerometerMessage(final AccelerometerMessage message) {
        logger.logWithStack("JourneyManager.java:202 " + message, Log.INFO);
        if (isJourneyActive()) {
            // Each shock pairs the reported deltas, pitch and roll with the last known position;
            // the list is created lazily as a copy-on-write list, whose iterators don't fail when
            // another thread appends.
            final Shock shock = new Shock(message.data.deltaX, message.data.deltaY, message.data.deltaZ, message.pitch, message.roll, locationService.getLastLatLng(), journey);
            List<Shock> shocks = journey.shocks == null ? new CopyOnWriteArrayList<Shock>() : journey.shocks;
            shocks.add(shock);
            journey.shocks = shocks;
            logger.logWithStack("JourneyManager.java:213 " + shock, Log.INFO);
        }
    }

    @Override
    public void onJourneyMessage(final JourneyMessage message) {
        if (isJourneyActive()) {
            // Every journey message is passed to calibration with the last raw location, whether
            // or not its reading enters the window below.
            calibrationLogic.addLocationReading(message, locationService.lastLocation);

            logger.logWithStack("previous reading size " + recentReadings.size(), Log.INFO);
            // Until ten readings are held, each new reading is stored without comparison.
            if (recentReadings.size() < 10) {
                addRecentReading(message.accelerometerData);
            } else {
                // With ten readings held, a new reading that differs from any of them is stored,
                // dropping the oldest.
                for (AccelerometerData reading : recentReadings) {
                    if (!reading.equals(message.accelerometerData)) {
                        addRecentReading(message.accelerometerData);
                        return;
                    }
                }
                // all recent readings are equal to this one
                recentReadings.clear();
                addRecentReading(message.accelerometerData);
                bluetoothService.reset();
            }
        } else {
            new StringBuilder("journey not in progress ignoring message ").append(message);
            FileLogger.flush();
        }
    }

    /**
     * Synchronized so the add and the trim happen together; with ten held, adding makes eleven and
     * index 0, the oldest, is removed to get back to ten.
     */
    private synchronized void addRecentReading(AccelerometerData reading) {
        recentReadings.add(reading);
        if (recentReadings.size() > 10) {
            recentReadings.remove(0);
        }
    }

    @Override
    public void onRingMessage(final RingMessage message) {
        logger.logWithStack("JourneyManager.java:224 " + message, Log.INFO);
        if (isJourneyActive()) {
            // A ring records the message delta at the last known position, using the same lazy
            // copy-on-write list as shocks.
            final Ring ring = new Ring(journey, message.delta, locationService.getLastLatLng());
            List<Ring> rings = journey.rings == null ? new CopyOnWriteArrayList<Ring>() : journey.rings;
            rings.add(ring);
            journey.rings = rings;
            logger.logWithStack("JourneyManager.java:234 " + ring, Log.INFO);
        }
    }

    // Set when the user reports that something went wrong during onboarding.
    public void setProblemFlag(boolean problemFlag) {
        this.problemFlag = problemFlag;
    }

    /**
     * Starts a journey: shows the notification, switches the device advertising interval to 0,
     * prepares route geometry, starts journey calibration, writes the GPX header and begins
     * tracking. The journey field is assigned before prepareJourney because that method writes its
     * estimates to the field.
     */
    public void beginJourney(JourneyData journeyOffline, final boolean recordOnly, final JourneyListener listener) {
        logger.logWithStack("JourneyManager.java:243 " + journeyOffline, Log.INFO);
        showNotification(JourneyMainActivity.class, R.string.notification_title_journey, R.string.notification_message_journey);

        this.listener = listener;

        state = JourneyState.IN_PROGRESS;
        journey = journeyOffline;
        this.recordOnly = recordOnly;
        // finishJourney restores the interval from the active device, or 9 when there is none.
        expectedAdvi = 0;
        bluetoothService.advertiseInterval(expectedAdvi, true, true);
        // Requires an active device with settings and a route of at least two points; it also
        // builds states and currentState, which processLocation reads on the first fix.
        prepareJourney(journey);
        logger.logWithStack("_journeyStarted_ " + journey, Log.INFO);

        recentReadings = new CopyOnWriteArrayList<>();
        startCalibration(CalibrationLogic.CalibrationPhase.PHASE_JOURNEY, null);

        if (uploader.isAuthorised()) {
            uploader.logger.logWithStack("journey " + journey, Log.INFO);
            String fromName = RouteApi.addressName(journey.addressFrom);
            String toName = RouteApi.addressName(journey.addressTo);
            // The label wins when non-empty; otherwise the address names are joined, so "Home" and
            // "Work" give "Home - Work", which is then escaped for XML.
            String trackName = TextUtils.isEmpty(journey.label) ? fromName + " - " + toName : journey.label;

            // The header opens gpx and trk but no segment: resumeJourney opens each trkseg,
            // processLocation adds trkpt elements, pauseJourney closes the segment and
            // finishJourney closes trk and gpx, so each pause and start yields a separate segment.
            String gpxString =
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<gpx version=\"1.1\" creator=\"Trackline Android\" xsi:schemaLocation=\"http://www" +
                            ".topografix.com/GPX/1/1 http://www.topografix" +
                            ".com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 " +
                            "http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd " +
                            "http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin" +
                            ".com/xmlschemas/TrackPointExtensionv1.xsd\" xmlns=\"http://www.topografix" +
                            ".com/GPX/1/1\" xmlns:gpxtpx=\"http://www.garmin" +
                            ".com/xmlschemas/TrackPointExtension/v1\" xmlns:gpxx=\"http://www.garmin" +
                            ".com/xmlschemas/GpxExtensions/v3\" xmlns:xsi=\"http://www.w3" +
                            ".org/2001/XMLSchema-instance\">"+

                        "<metadata>" +
                            "<time>" + uploader.dateFormat.format(new Date()) + "</time>" +
                        "</metadata>" +
                        "<trk>" +
                            "<name>" + TextUtils.htmlEncode(trackName) + "</name>";
            // All fragments of one track are appended under the journey's welvatraId.
            uploader.append(journey.welvatraId, gpxString, true);
        }

        startTracking(listener);
    }

    @Override
    public boolean isReady() {
        logger.logWithStack("JourneyManager.java:305 " + state, Log.INFO);
        // A device connection is reported ready only when no journey is in progress or paused.
        return !isJourneyActive();
    }

    /**
     * Pausing keeps the journey active, optionally notifies the firmware, stops location updates,
     * the inactivity timer and the wake lock, and closes the open GPX segment; startTracking later
     * opens a new one.
     */
    public void pauseJourney(boolean notifyDevice) {
        state = JourneyState.PAUSED;

        logger.logWithStack("_journeyPaused_ " + journey, Log.INFO);

        if (notifyDevice) {
            sendFirmwareRequest();
        }

        stopTracking();
        if (uploader.isAuthorised()) {
            uploader.logger.logWithStack("journey " + journey.welvatraId, Log.INFO);
            uploader.append(journey.welvatraId, "</trkseg>", true);
        }
    }

    public void standBy() {
        logger.logWithStack("JourneyManager.java:333 " + state, Log.INFO);
        // Repeated calls while already in STAND_BY send no further firmware request.
        if (state != JourneyState.STAND_BY) {
            state = JourneyState.STAND_BY;
            sendFirmwareRequest();
        }
    }

    public void reset() {
        logger.logWithStack("JourneyManager.java:341", Log.INFO);
        state = JourneyState.NOT_STARTED;
    }

    public void finishJourney() {
        logger.logWithStack("JourneyManager.java:346", Log.INFO);
        // Undoes the zero advertising interval set by beginJourney.
        expectedAdvi = activeDevice != null ? activeDevice.advertisementInterval : 9;
        bluetoothService.advertiseInterval(expectedAdvi, true, true);

        state = JourneyState.FINISHED;
        journey.finished = new Date();
        // The end address comes from the last known position, not from the destination.
        journey.addressEnd = locationService.getLastLatLng();
        logger.logWithStack("_journeyEnded_ " + journey, Log.INFO);
        stopTracking();
        // Ends the journey calibration phase started in beginJourney.
        calibrationPhase = CalibrationLogic.CalibrationPhase.NONE;
        hideNotification(null, null);

        if (uploader.isAuthorised()) {
            uploader.logger.logWithStack("journey " + journey.welvatraId, Log.INFO);
            // Closes the track and document opened by beginJourney.
            uploader.append(journey.welvatraId, "</trk></gpx>", true);
        }
    }

    /**
     * When parking isn't skipped, the phase end is sent and the current position becomes the park
     * location; in both cases the save task sends journey.parkedBikeLocation, so a skipped park
     * sends whatever value the journey already carries.
     */
    public void parkJourney(boolean skipParking) {
        logger.logWithStack("JourneyManager.java:357 skipped=" + skipParking, Log.INFO);

        if (!skipParking) {
            sendPhaseEndStop();
            journey.parkedBikeLocation = locationService.getLastLatLng();
            logger.logWithStack("_journeyParked_ " + journey, Log.INFO);
        }
        subscriptions.add(webService.execute(new SaveParkTask(webService, journey.parkedBikeLocation))
                .subscribeOn(scheduler.io())
                .observeOn(scheduler.ui())
                .subscribeWith(new io.reactivex.observers.DisposableSingleObserver() {
                    @Override
                    public final void onSuccess(Object result) {
                        Boolean b = (Boolean) result;
                        logger.logWithStack("saved last park: " + b, Log.INFO);
                    }

                    @Override
                    public final void onError(Throwable throwable) {
                        logger.logWithStack("save last park error: " + throwable, Log.INFO);
                    }
                }));
    }

    public void markParked() {
        logger.logWithStack("JourneyManager.java:364", Log.INFO);

        // PARKED is not an active state, so telemetry stops being recorded after this.
        state = JourneyState.PARKED;
        sendCalibrationStart();
    }

    public void clearJourney() {
        logger.logWithStack("JourneyManager.java:370 ", Log.INFO);
        // Drops the journey; any method that reads journey needs a new beginJourney before it is
        // called again.
        state = JourneyState.NOT_STARTED;
        journey = null;
    }

    /**
     * One UserState per accepted fix, starting with the state built by prepareJourney;
     * updateJourneyState treats the last element as the previous state and uses the size for its
     * warm-up rules.
     */
    private List<UserState> states;
    /**
     * Route points after duplicate removal and sub-metre skipping; each pair i, i+1 is a segment
     * searched for the nearest point to a fix.
     */
    private List<GeoPoint> greenCoordinates;
    /**
     * For each hub, its index in greenCoordinates as returned by indexOf, which is -1 for a hub
     * not found there.
     */
    private List<Integer> hubIndexes;
    /**
     * Entry k is the route length from the first green point to green point k+1.
     */
    private List<Double> cumulativeDistances;
    /**
     * The route's advice points in order; the last one is also appended as the final green point.
     */
    private List<GeoPoint> hubCoordinates;
    /**
     * Latest accepted state; processLocation measures how far a new fix is from it to reject fixes
     * that barely moved.
     */
    private UserState currentState;
    /**
     * Inactivity timer restarted whenever the user moves at least 5 m from the location it was
     * started at.
     */
    private LocationTimeoutTimer offRouteTimer;
    /**
     * The device's turnSoonThreshold; turn pairs are added only when the adjusted distance to the
     * next hub is below it.
     */
    private int hubDistanceThreshold;
    /**
     * The device's turnNowThreshold, used as the spacing for the approach reference point and the
     * forced-straight rule before the first hub.
     */
    private int greenDistance;
    /**
     * First projected point recorded while forcing straight towards the first hub; cleared by
     * prepareJourney.
     */
    private GeoPoint lastProjectedPoint;
    /**
     * True while the device is being sent the straight-to-first-hub pair; clearing it sends a
     * straight instruction twice.
     */
    private boolean forceStraight;

    /**
     * Schedules the alarm and holds a partial wake lock so the CPU keeps running with the screen
     * off; stopTracking is where both are released.
     */
    public void startTracking(JourneyListener listener) {
        AlarmReceiver.scheduleAlarm(true);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

        resumeJourney(listener, true);
    }

    /**
     * Sets IN_PROGRESS, stamps lastStarted and subscribes to location updates. After a
     * recalculation startSegment is false, so the GPX segment continues instead of being split.
     */
    private void resumeJourney(JourneyListener listener, final boolean startSegment) {
        logger.logWithStack("JourneyManager.java:376", Log.INFO);

        this.listener = listener;
        this.state = JourneyState.IN_PROGRESS;

        journey.lastStarted = new Date();

        locationService.start(context, this);
        locationService.requestLocationUpdates();

        if (startSegment && uploader.isAuthorised()) {
            uploader.logger.logWithStack("journey " + journey.welvatraId, Log.INFO);
            uploader.append(journey.welvatraId, "<trkseg>", true);
        }

        Location lastLocation = locationService.lastLocation;

        // With no known location the listener is told and neither the inactivity timer nor the
        // delayed processing is started; the location subscription stays, so the first onLocation
        // starts the timer if none is running.
        if (lastLocation == null) {
            listener.onLocationUnavailable();
            return;
        }

        startOffRouteTimer(lastLocation);

        // process the last known location shortly after resuming
        Timer pollTimer = new Timer();
        // The task runs on the Timer's own thread after 500 ms and processes whatever lastLocation
        // holds then.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                processLocation(locationService.lastLocation);
            }
        }, 500);
    }

    /**
     * Detaching the previous calculator's delegate means callbacks still arriving for an older
     * request are not forwarded to the new listener.
     */
    public void calculateRoutes(Address startPoint, Address destinationPoint, Set<GeoPoint> viaPointCoordinates, int extra, SKRouteListener listener) {
        if (routeCalculator != null) {
            routeCalculator.delegate = null;
        }

        List<GeoPoint> sortedViaPoints = new ArrayList<>(viaPointCoordinates);
        final GeoPoint startPointGeo = new GeoPoint(startPoint.latitude, startPoint.longitude);
        // order via points by their distance from the start
        Collections.sort(sortedViaPoints, (first, second) -> Double.valueOf(
                        GeodesicMath.distanceBetween(startPointGeo, first)).intValue() -
                        Double.valueOf(GeodesicMath.distanceBetween(startPointGeo, second)).intValue());

        List<SKViaPoint> viaPoints = new ArrayList<>(sortedViaPoints.size());
        for (int i = 0; i < sortedViaPoints.size(); i++) {
            final GeoPoint coordinate = sortedViaPoints.get(i);
            final SKCoordinate skCoordinate = new SKCoordinate(coordinate.latitude, coordinate.longitude);
            // Via points get ids 0, 1, 2… in the sorted order.
            viaPoints.add(new SKViaPoint(i, skCoordinate));
        }

        // A value of 3 requests three modes, one main and two alternatives; any other value uses
        // one mode read from the "route_mode" preference with a default of 4. recalculateRoute
        // passes 1, so reroutes always use a single mode.
        SKRouteSettings.SKRouteMode[] routeModes = extra == 3
                ? new SKRouteSettings.SKRouteMode[]{SKRouteSettings.SKRouteMode.BICYCLE_FASTEST,
                SKRouteSettings.SKRouteMode.BICYCLE_QUIETEST,
                SKRouteSettings.SKRouteMode.CAR_SHORTEST}
                : new SKRouteSettings.SKRouteMode[]{SKRouteSettings.SKRouteMode.forInt(settings.prefs.getInt("route_mode", 4))};
        // run is called on the caller's thread; results arrive later through the calculator's
        // callbacks.
        routeCalculator = new RouteCalculator(listener, routeModes, startPoint, destinationPoint, viaPoints);
        routeCalculator.run();
    }

    @Override
    public void onLocation(Location newLocation) {
        Date currentDate = new Date();
        logger.logWithStack("JourneyManager.java:422 " + currentDate, Log.INFO);
        // if the last location update is older than 30 seconds, ignore it
        long timeWindow = 30 * 1000;
        long timeDiff = currentDate.getTime() - newLocation.getTime();
        if (timeDiff > timeWindow) {
            logger.logWithStack("discarded old location: timeDiff " + timeDiff + " location time " + new Date(newLocation.getTime()) + " location " + newLocation, Log.INFO);
            return;
        }

        // restart the inactivity timer once the user has moved at least 5 m
        if (offRouteTimer == null || offRouteTimer.location.distanceTo(newLocation) >= 5) {
            // The first fix after tracking starts also starts the timer, since there is none yet.
            startOffRouteTimer(newLocation);
        }

        processLocation(newLocation);
    }

    /**
     * Requires prepareJourney to have built states, currentState and the route lists. A fix is
     * rejected if it barely moved; otherwise it becomes a new UserState matched to its nearest
     * green segment, evaluated and sent to the device.
     */
    public void processLocation(final Location currentLocation) {
        logger.logWithStack("currentLocation=" + currentLocation, Log.INFO);

        final float[] results = new float[5];
        // The distance in metres from the current state to the fix is placed in results[0].
        Location.distanceBetween(currentState.location.latitude, currentState.location.longitude, currentLocation.getLatitude(), currentLocation.getLongitude(), results);
        final GeoPoint currentPoint = new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude());

        final UserState previousState = states.get(states.size() - 1);
        double distance = results[0];
        double locationTimeDiff = currentLocation.getTime() - previousState.timestamp;
        // Timestamps are whole milliseconds, so the time test rejects only fixes no newer than the
        // last state; a rejected fix still re-sends the previous instructions so the device keeps
        // receiving guidance.
        if (locationTimeDiff <= 0.5 || distance <= 0.5) {
            logger.logWithStack("discarded location " + currentPoint + " because distance to previous is " + distance + " or deltaTime is " + locationTimeDiff, Log.INFO);
            sendInstructions(previousState, states.size() > 1 ? states.get(states.size() - 2) : null);
            return;
        }

        // Only accepted fixes become GPX track points.
        if (uploader.isAuthorised()) {
            uploader.logger.logWithStack("journey " + journey.welvatraId, Log.INFO);
            String trkpt = "<trkpt lon=\"" + currentLocation.getLongitude() + "\" " +
                    "lat=\"" + currentLocation.getLatitude() + "\">" +
                        "<ele>" + currentLocation.getAltitude() + "</ele>" +
                        "<time>" + uploader.dateFormat.format(Long.valueOf(currentLocation.getTime())) + "</time>" +
                    "</trkpt>";
            uploader.append(journey.welvatraId, trkpt, true);
        }

        currentState = new UserState();
        currentState.location = currentPoint;
        currentState.timestamp = currentLocation.getTime();
        currentState.speed = currentLocation.getSpeed();
        // The search below replaces this intercept with any segment intercept whose distance is
        // smaller; greenSegmentIndex keeps its initial value if none is.
        currentState.interceptInfo = new GeoInterceptInfo();

        // find the closest green segment
        for (int i = 0; i < greenCoordinates.size() - 1; i++) {
            final GeoPoint segmentStart = greenCoordinates.get(i);
            final GeoPoint segmentEnd = greenCoordinates.get(i + 1);
            final GeoInterceptInfo interceptInfo = GeodesicMath.computeIntercept(currentPoint, segmentStart, segmentEnd);
            if (interceptInfo != null) {
                if (interceptInfo.distance < currentState.interceptInfo.distance) {
                    currentState.greenSegmentIndex = i;
                    currentState.interceptInfo = interceptInfo;
                }
            } else {
                // A segment without an intercept is skipped and the search continues with the next
                // one.
                logger.logWithStack("invalid location: ignoring", Log.INFO);
            }
        }

        // Must run before the state is added, because it treats the last element of states as the
        // previous state.
        updateJourneyState(currentState, true, currentLocation);
        states.add(currentState);

        // in case of short segment switching to a red hub and subsequently zero distance measured position from green
        final int firstHubIndexInGreenSegment = hubIndexes.get(0);
        // Applies only on track, past the first hub's green position and when a hub has already
        // been passed.
        if (!currentState.offTrack && currentState.greenSegmentIndex > firstHubIndexInGreenSegment && currentState.nextRedHub > 0) {
            final int previousHubIndex = currentState.nextRedHub - 1;
            final GeoPoint previousHub = hubCoordinates.get(previousHubIndex);
            final int previousHubInGreen = hubIndexes.get(previousHubIndex);
            // Entry previousHubInGreen - 1 is the route length to the previous hub; with the hub
            // at green index 6, entry 5 is the distance to green point 6.
            final double totalDistancePrevHub = previousHubInGreen > 0 ? cumulativeDistances.get(previousHubInGreen - 1) : 0.0;
            final double difference = currentState.totalDistance - totalDistancePrevHub;
            logger.logWithStack("previousHubIdx " + previousHubIndex + " previousHubInGreen " + previousHubInGreen + " totalDistancePrevHub " + totalDistancePrevHub + " difference " + difference, Log.INFO);
            // Within 5 m past the previous hub, when the next hub is farther than greenDistance
            // away, the state that still targeted the previous hub is sent instead; with the
            // previous hub at 820 m and the user at 823 m the difference 3 qualifies.
            if (difference <= 5.0 && GeodesicMath.distanceBetween(previousHub, hubCoordinates.get(currentState.nextRedHub)) > greenDistance) {
                UserState lastState = null;
                for (int i = states.size() - 1; i >= 0; i--) {
                    if (states.get(i).nextRedHub == previousHubIndex) {
                        lastState = states.get(i);
                        break;
                    }
                }
                logger.logWithStack("lastState " + lastState, Log.INFO);
                // With no stored state for that hub, one is built from the previous hub and the
                // green point before it; updateJourneyState is called with processLocation false
                // so only route position fields are filled.
                if (lastState == null) {
                    lastState = new UserState();
                    lastState.location = GeodesicMath.directPoint(previousHub, greenCoordinates.get(previousHubInGreen - 1));
                    lastState.timestamp = new Date().getTime();
                    lastState.speed = 0.0;
                    lastState.greenSegmentIndex = previousHubInGreen - 1;
                    lastState.interceptInfo = GeodesicMath.computeIntercept(lastState.location, greenCoordinates.get(lastState.greenSegmentIndex), previousHub);
                    updateJourneyState(lastState, false, null);
                    logger.logWithStack("fabricated lastState " + lastState, Log.INFO);
                }
                // Passing no previous state means the back-on-track log can't fire for this
                // substituted state.
                sendInstructions(lastState, null);
                return;
            }
        }

        sendInstructions(currentState, previousState);
    }

    /**
     * Builds the value list for the device: the first two entries are always the azimuth and
     * distance to the destination, followed on track by optional pairs for the next hubs; off
     * track the work goes to sendOffTrackInstructions.
     */
    private void sendInstructions(final UserState currentState, final UserState previousState) {
        final GeoPoint destinationLocation = new GeoPoint(journey.addressTo.latitude, journey.addressTo.longitude);
        final net.sf.geographiclib.GeodesicLine lastSegmentData = GeodesicMath.inverseGeodesic(currentState.location, destinationLocation);
        final List<Double> values = new ArrayList<>();

        values.add(lastSegmentData.Azimuth());
        values.add(lastSegmentData.Distance());

        if (!currentState.offTrack) {
            if (previousState != null && previousState.offTrack) {
                logger.logWithStack("back on track", Log.INFO);
            }

            logger.logWithStack("mJourneyOffline.getEstimatedDistance()=" + journey.estimatedDistance, Log.INFO);
            logger.logWithStack("distancesBetweenPoints[distancesBetweenPoints.length - 1]=" + cumulativeDistances.get(cumulativeDistances.size() - 1), Log.INFO);

            // assumed average speed in m/s
            journey.remainingDistance = journey.estimatedDistance - currentState.totalDistance;
            // For example 1300 m remaining gives 1300 / 3.6111 = 360 s.
            journey.remainingTime = journey.remainingDistance / 3.611111111111111;

            // Hub pairs are added only while the next hub is not the last; near the end only the
            // destination pair is sent.
            if (currentState.nextRedHub < hubCoordinates.size() - 1) {
                final GeoPoint currentTarget = greenCoordinates.get(currentState.referenceRedHubInGreen + 1);
                final GeoPoint nextTarget = hubCoordinates.get(currentState.nextRedHub);
                final GeoPoint projectedPoint = currentState.interceptInfo.projected;
                final double projectedDistance = GeodesicMath.distanceBetween(projectedPoint, nextTarget);
                logger.logWithStack("projectedDistance=" + projectedDistance + " from projected=" + projectedPoint, Log.INFO);

                // Measures how much closer the projection has moved to the hub since
                // lastProjectedPoint was recorded; while that point is unset the result is minus
                // projectedDistance.
                double diff = (lastProjectedPoint == null ? 0.0 : GeodesicMath.distanceBetween(lastProjectedPoint, nextTarget)) - projectedDistance;
                // Before the first hub, while progress since forcing began stays under
                // greenDistance and the hub is still more than greenDistance + 10 m away, the
                // device is told to head for the hub at greenDistance - 5 m. With greenDistance
                // 30, 200 m to the hub and 10 m of progress, the pair sent is the hub azimuth and
                // 25.
                if (currentState.nextRedHub == 0 && diff < greenDistance && projectedDistance > greenDistance + 10.0) {
                    values.add(GeodesicMath.azimuthBetween(projectedPoint, nextTarget));
                    values.add(Double.valueOf(greenDistance - 5.0));
                    if (lastProjectedPoint == null) {
                        lastProjectedPoint = projectedPoint;
                    }
                    forceStraight = true;
                } else {
                    // On leaving the forced mode, a straight instruction using the hub's exit
                    // bearing and distance 999 is sent twice before the normal turn values.
                    if (forceStraight) {
                        List<Double> straightInstructionValues = new ArrayList<>(values);
                        straightInstructionValues.add(GeodesicMath.azimuthBetween(nextTarget, currentTarget));
                        straightInstructionValues.add(Double.valueOf(999.0));
                        for (int i = 0; i < 2; i++) {
                            logger.logWithStack("sending journey force straight instructions with values " + straightInstructionValues, Log.INFO);
                            sendDeviceMessage(JourneyInstructions.fromValues(straightInstructionValues));
                        }
                        forceStraight = false;
                    }
                    addTurnInstructions(values, currentState);
                }
            }
            logger.logWithStack("sending journey instructions with values " + values, Log.INFO);
            sendDeviceMessage(JourneyInstructions.fromValues(values));
        } else {
            sendOffTrackInstructions(currentState, values);
        }
    }

    /**
     * Adds a turn pair when the hub is near in speed-adjusted terms: distanceToRedHub * 5 /
     * averageSpeed, so 60 m gives 50 at 6 m/s, 30 at 10 m/s and 75 at 4 m/s. The angle is the
     * bearing from the hub to the green point after it; a second pair is added when the following
     * hub is also within the threshold.
     */
    private void addTurnInstructions(List<Double> values, final UserState currentState) {
        Double adjustedDistance = currentState.distanceToRedHub * 5.0 / currentState.averageSpeed;
        logger.logWithStack("Adjusted distance " + adjustedDistance, Log.INFO);
        if (adjustedDistance.intValue() < hubDistanceThreshold) {
            GeoPoint currentTarget = greenCoordinates.get(currentState.referenceRedHubInGreen + 1);
            GeoPoint nextTarget = hubCoordinates.get(currentState.nextRedHub);
            double angle = GeodesicMath.azimuthBetween(nextTarget, currentTarget);
            // With default settings and the hub not yet within greenDistance, the exit bearing is
            // made relative to the approach bearing: an exit of 90° after an approach of 30° gives
            // the normalised difference of 90 - 30.
            if (settingsDefault && adjustedDistance.intValue() >= greenDistance) {
                logger.logWithStack("Y angle relative " + angle, Log.INFO);
                GeoPoint previousPointToHub = null;
                // Walks back from the hub to the first green point at least greenDistance away; if
                // none is, the loop ends at green point 0.
                for (int i = currentState.referenceRedHubInGreen - 1; i >= 0; i--) {
                    previousPointToHub = greenCoordinates.get(i);
                    Double previousDistance = GeodesicMath.distanceBetween(previousPointToHub, nextTarget);
                    logger.logWithStack("green point before hub " + i + " distance " + previousDistance, Log.INFO);
                    if (previousDistance.intValue() >= greenDistance) break;
                }
                double previousAngle = GeodesicMath.azimuthBetween(previousPointToHub, nextTarget);
                logger.logWithStack("last green segment angle " + previousAngle, Log.INFO);
                angle = GeodesicMath.normalizeDegrees(angle - previousAngle);
                logger.logWithStack("Y angle absolute " + angle, Log.INFO);
            }
            values.add(angle);
            values.add(adjustedDistance);
            // The following hub must not be the final hub for its pair to be added.
            if (currentState.nextRedHub < hubCoordinates.size() - 2) {
                GeoPoint followingTarget = hubCoordinates.get(currentState.nextRedHub + 1);
                Double followingDistance = GeodesicMath.distanceBetween(nextTarget, followingTarget);
                if (followingDistance.intValue() < hubDistanceThreshold) {
                    int nextRedHubInGreenSegment = hubIndexes.get(currentState.nextRedHub + 1);
                    // The following turn's angle is given relative to the first turn's angle, and
                    // its distance is the raw distance between the two hubs.
                    values.add(GeodesicMath.normalizeDegrees(GeodesicMath.azimuthBetween(followingTarget, greenCoordinates.get(nextRedHubInGreenSegment + 1)) - angle));
                    values.add(followingDistance);
                }
            }
        }
    }

    /**
     * Sends an off-track message with the destination bearing, a distance capped at 999 and fixed
     * remaining fields, records the position, then decides whether to reroute.
     */
    private void sendOffTrackInstructions(UserState currentState, List<Double> values) {
        final double angle = GeodesicMath.azimuthBetween(currentState.location, currentState.interceptInfo.nearest);
        logger.logWithStack("You're off track of " + currentState.interceptInfo.distance + " " +
                "meters bearing " + angle + " " +
                "to closest point " + currentState.interceptInfo.nearest, Log.INFO);

        Double destinationAngle = values.get(0);
        Double distance = values.get(1);

        JourneyInstructions offTrackInstructions = new JourneyInstructions(true, Integer.valueOf(GeodesicMath.normalizeDegrees(destinationAngle).intValue()), Integer.valueOf((int) Math.min(distance, 999d)), 0, 999, 0, 999);
        sendDeviceMessage(offTrackInstructions);
        JourneyData activeJourney = this.journey;
        // after a recalculation, the off-track point belongs to the last recalculated journey
        if (this.journey.rerouted != null && !this.journey.rerouted.isEmpty()) {
            // After a reroute, off-track points go to the last rerouted journey rather than the
            // root journey.
            activeJourney = this.journey.rerouted.get(this.journey.rerouted.size() - 1);
        }
        List<GeoPoint> offLocations = activeJourney.offtracks == null ? new CopyOnWriteArrayList<GeoPoint>() : activeJourney.offtracks;
        offLocations.add(currentState.location);
        activeJourney.offtracks = offLocations;
        logger.logWithStack("journey is offline, skip recalculation", Log.INFO);
        // No reroute is started in record-only mode or while one is running.
        if (recordOnly || recalculating) return;

        // find the last state that was on track
        int i = states.size() - 1;
        // If no on-track state exists, the current state is used, its distance to itself is 0 and
        // no reroute starts.
        UserState offTrackStartState = currentState;
        while (i >= 0) {
            if (!states.get(i).offTrack) {
                offTrackStartState = states.get(i);
                break;
            }
            i--;
        }
        final double distanceFromOffTrack = GeodesicMath.distanceBetween(offTrackStartState.location, currentState.location);
        final double recalculateDistance = 30;
        // Rerouting waits until the user is 30 m from where they left the route: 18 m waits, 34 m
        // reroutes.
        if (distanceFromOffTrack < recalculateDistance) {
            logger.logWithStack("Don't start recalculation yet because distance from " + offTrackStartState.location + " is " + distanceFromOffTrack, Log.INFO);
            return;
        }
        logger.logWithStack("Start recalculation because distance from " + offTrackStartState.location + " is " + distanceFromOffTrack, Log.INFO);

        // strip off points after off track start
        activeJourney.activeRoute.routePoints = Arrays.copyOf(activeJourney.activeRoute.routePoints, offTrackStartState.greenSegmentIndex + 1);

        // recalculate route to destination from current location
        JourneyData journeyData = new JourneyData();
        journeyData.addressFrom = locationService.getLastLatLng();
        journeyData.addressTo = this.journey.addressTo;
        journeyData.reroutedFrom = this.journey;
        journeyData.viaPoints = this.journey.viaPoints;

        logger.logWithStack("_journeyRecalculated_ " + journeyData, Log.INFO);
        List<JourneyData> recalculated = this.journey.rerouted == null ? new CopyOnWriteArrayList<JourneyData>()
                : this.journey.rerouted;
        recalculated.add(journeyData);
        this.journey.rerouted = recalculated;
        recalculateRoute(journeyData);
    }

    /**
     * Marks a recalculation as running, keeps via points still ahead and routes with this manager
     * as the listener.
     */
    private void recalculateRoute(final JourneyData journeyData) {
        logger.logWithStack("from=" + journeyData.addressFrom + " to=" + journeyData.addressTo, Log.INFO);
        recalculating = true;

        final GeoPoint startPoint = new GeoPoint(journeyData.addressFrom.latitude, journeyData.addressFrom.longitude);
        final GeoPoint destinationPoint = new GeoPoint(journeyData.addressTo.latitude, journeyData.addressTo.longitude);
        final double totalDistance = GeodesicMath.distanceBetween(startPoint, destinationPoint);
        // keep only via points that are at least 20 m closer to the destination than the start
        final Set<GeoPoint> viaPoints = new HashSet<>(journeyData.viaPoints.size());
        for (GeoPoint geoPoint : journeyData.viaPoints) {
            final double viaPointDistance = GeodesicMath.distanceBetween(destinationPoint, geoPoint);
            // A via point is kept only if more than 20 m closer to the destination than the start
            // is: with the start 1000 m away, a point 950 m away is kept and one 990 m away is
            // dropped.
            if (viaPointDistance < totalDistance - 20.0) {
                viaPoints.add(geoPoint);
            }
        }
        calculateRoutes(journeyData.addressFrom, journeyData.addressTo, viaPoints, 1, this);
    }

    /**
     * Builds all route geometry for a journey, from the original route at start or from a rerouted
     * one. The estimates are written to the journey field, not to journeyData, so after a reroute
     * the root journey carries the new route's figures.
     */
    private void prepareJourney(JourneyData journeyData) {
        journeyData.started = new Date();
        journeyData.addressStart = locationService.getLastLatLng();
        logger.logWithStack("_prepareJourney_ " + journeyData, Log.INFO);

        hubCoordinates = Arrays.asList(journeyData.activeRoute.advices);
        logger.logWithStack("targetCoordinates " + hubCoordinates, Log.INFO);
        List<GeoPoint> routePoints = new ArrayList<>(Arrays.asList(journeyData.activeRoute.routePoints));
        // Appending the last hub makes it the last green point, so the final segment ends at it.
        if (!hubCoordinates.isEmpty()) {
            routePoints.add(hubCoordinates.get(hubCoordinates.size() - 1));
        }

        // make sure no two points are equal
        Set<GeoPoint> allGreenCoordinates = new HashSet<>();
        final ListIterator<GeoPoint> iterator = routePoints.listIterator();
        while (iterator.hasNext()) {
            final GeoPoint e = iterator.next();
            // The first occurrence is kept: A, B, A, C becomes A, B, C.
            if (allGreenCoordinates.contains(e)) {
                logger.logWithStack("discarded duplicate location " + e, Log.INFO);
                iterator.remove();
            } else {
                allGreenCoordinates.add(e);
            }
        }

        // skip green points closer than 1 m to the current point, unless they are hubs
        greenCoordinates = new ArrayList<>(routePoints.size());
        cumulativeDistances = new ArrayList<>(routePoints.size());
        for (int currentIndex = 0; currentIndex < routePoints.size(); currentIndex++) {
            final GeoPoint currentPoint = routePoints.get(currentIndex);
            greenCoordinates.add(currentPoint);
            if (currentIndex < routePoints.size() - 1) {
                GeoPoint nextPoint = routePoints.get(currentIndex + 1);
                double distance = GeodesicMath.distanceBetween(currentPoint, nextPoint);
                // Points under 1 m from the current point are skipped and the distance is taken to
                // the first point at least 1 m away: with B 0.4 m and C 5 m from A, the green
                // points are A and C and the cumulative entry grows by 5.
                boolean isBasepoint = hubCoordinates.contains(nextPoint) || distance >= 1;
                while (!isBasepoint && currentIndex < routePoints.size() - 1 && distance < 1) {
                    currentIndex++;
                    logger.logWithStack("skipped green point " + (currentIndex - 1) + " location " + nextPoint + " distance " + distance, Log.INFO);
                    nextPoint = routePoints.get(currentIndex + 1);
                    distance = GeodesicMath.distanceBetween(currentPoint, nextPoint);
                }
                double previousDistance = cumulativeDistances.isEmpty() ? 0 :
                        cumulativeDistances.get(cumulativeDistances.size() - 1);
                cumulativeDistances.add(previousDistance + distance);
            }
        }
        logger.logWithStack("targetCoordinatesGreen= " + greenCoordinates, Log.INFO);

        hubIndexes = new ArrayList<>(hubCoordinates.size());
        for (GeoPoint hubCoordinate : hubCoordinates) {
            // indexOf finds the first match, so a hub equal to an earlier green point maps to that
            // earlier index.
            hubIndexes.add(greenCoordinates.indexOf(hubCoordinate));
        }
        logger.logWithStack("hubIndexes=" + hubIndexes, Log.INFO);
        logger.logWithStack("incremental distances between green points=" + cumulativeDistances, Log.INFO);

        // assumed average speed in m/s
        journey.estimatedDistance = cumulativeDistances.get(cumulativeDistances.size() - 1);
        journey.estimatedTime = journey.estimatedDistance / 3.611111111111111;
        journey.remainingDistance = journey.estimatedDistance;
        journey.remainingTime = journey.estimatedTime;

        // Both thresholds come from the active device's settings, so a device with state must be
        // set before a journey begins.
        hubDistanceThreshold = activeDevice.deviceState.deviceSettings.turnSoonThreshold;
        greenDistance = activeDevice.deviceState.deviceSettings.turnNowThreshold;
        lastProjectedPoint = null;
        forceStraight = false;

        states = new ArrayList<>();

        // The first state is placed at the start address, not at a GPS fix, and is matched to the
        // first route segment.
        final UserState firstState = new UserState();
        firstState.location = new GeoPoint(journeyData.addressFrom.latitude, journeyData.addressFrom.longitude);
        firstState.timestamp = new Date().getTime();
        firstState.greenSegmentIndex = 0;
        firstState.interceptInfo = GeodesicMath.computeIntercept(firstState.location, routePoints.get(0), routePoints.get(1));
        // With states empty, this takes the seeding branch for the statistics and must come before
        // the add.
        updateJourneyState(firstState, true, null);
        states.add(firstState);

        currentState = firstState;
    }

    /**
     * Synchronized with cancelOffRouteTimer because it is called both from location callbacks and
     * from resumeJourney. The new timer fires once after 600 000 ms without a 5 m move and either
     * pauses the journey when isIdle is true or notifies the listener.
     */
    private synchronized void startOffRouteTimer(Location location) {
        logger.logWithStack("JourneyManager.java:758", Log.INFO);
        cancelOffRouteTimer();
        offRouteTimer = new LocationTimeoutTimer(location);
        offRouteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isIdle()) {
                    pauseJourney(true);
                } else {
                    listener.onInactivityTimeout();
                }
            }
        }, 10 * 60 * 1000);
    }

    /**
     * Cancels the inactivity timer and the location subscription; the alarm and wake lock are
     * released only while held, and nulling the lock makes a second call, such as pause then
     * finish, skip the release.
     */
    private void stopTracking() {
        logger.logWithStack("JourneyManager.java:774", Log.INFO);
        cancelOffRouteTimer();
        locationService.removeListener(this);

        if (wakeLock != null) {
            AlarmReceiver.cancelAlarm();
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Nulling the field after cancelling lets onLocation see that no timer is running and start a
     * fresh one.
     */
    private synchronized void cancelOffRouteTimer() {
        if (offRouteTimer != null) {
            offRouteTimer.cancel();
            offRouteTimer.purge();
            offRouteTimer = null;
        }
    }

    /**
     * Fills the state's route position fields: next hub, distance to it, route distance covered
     * and speed. With processLocation true it also updates the statistics that decide whether the
     * user is off track.
     */
    private void updateJourneyState(final UserState state, boolean processLocation, Location currentLocation) {
        logger.logWithStack("configureJourneyState ", Log.INFO);

        // the next red hub is the first hub after the current green segment
        int referenceRedHubInGreen = -1;
        int redHub = -1;
        for (int i = 0; i < hubIndexes.size(); i++) {
            final int hubInGreen = hubIndexes.get(i);
            if (hubInGreen > state.greenSegmentIndex) {
                redHub = i;
                referenceRedHubInGreen = hubInGreen;
                break;
            }
        }
        // If no hub lies past the segment, the last hub is next; with hubIndexes 4, 9, 15, segment
        // 9 targets hub 2 and segment 15 falls back to the last hub.
        if (referenceRedHubInGreen < 0) {
            referenceRedHubInGreen = greenCoordinates.size() - 1;
            redHub = hubCoordinates.size() - 1;
        }

        state.nextRedHub = redHub;
        state.distanceToRedHub = GeodesicMath.distanceBetween(state.location, hubCoordinates.get(redHub));
        state.referenceRedHubInGreen = referenceRedHubInGreen;
        // Segment 3 with entries 10, 25, 40 reads 40, the distance to green point 3, and adds the
        // distance along the segment, so 7 m more gives 47.
        state.totalDistance = state.interceptInfo.distanceNearestToSeg1 + cumulativeDistances.get(Math.max(0, state.greenSegmentIndex - 1));
        // This clamped raw speed is replaced by a smoothed one when a previous state exists.
        state.averageSpeed = clampSpeed(state.speed);

        if (processLocation) {
            // The first state seeds every statistic from its intercept distance with a positive
            // sign and starts on track.
            if (states == null || states.isEmpty()) {
                state.distanceSign = 1;
                state.adjustedDistance = state.interceptInfo.distance;
                state.volatility = 0.0;
                state.nEWMA = state.interceptInfo.distance;
                state.mEWMA = state.interceptInfo.distance;
                state.mean = state.interceptInfo.distance;
                state.std = state.interceptInfo.distance;
                state.rulesCount = 0;
                state.offTrack = false;
                logger.logWithStack("JourneyManager.java:821 " + state, Log.INFO);
            } else {
                final UserState lastState = states.get(states.size() - 1);
                // New speed weighs 0.2 and the previous average 0.8: 8 and 5 give 1.6 + 4 = 5.6.
                state.averageSpeed = clampSpeed(state.speed * 0.2 + lastState.averageSpeed * 0.8);
                double deltaBearing = Math.abs(GeodesicMath.azimuthBetween(new GeoPoint(state.interceptInfo.projected.latitude, state.interceptInfo.projected.longitude), state.location)
                        - GeodesicMath.azimuthBetween(new GeoPoint(lastState.interceptInfo.projected.latitude, lastState.interceptInfo.projected.longitude), lastState.location));
                // Bearings of 350° and 10° differ by 340, folded to 20.
                if (deltaBearing > 180) {
                    deltaBearing = 360 - deltaBearing;
                }
                // the sign of the distance flips when the direction relative to the route turns around
                state.distanceSign = deltaBearing > 90 ? lastState.distanceSign * -1 : lastState.distanceSign;
                double distWithSign = state.interceptInfo.distance * state.distanceSign;
                double distWithSignLastState = lastState.interceptInfo.distance * lastState.distanceSign;
                double deltaTime = (state.timestamp - lastState.timestamp) / 1000.0;
                // Adds the rate of change of the signed distance per second to the previous value:
                // moving from 4 m to 10 m over 2 s adds 3.
                state.adjustedDistance = (distWithSign - distWithSignLastState) / deltaTime + lastState.adjustedDistance;
                double volatilitySquarePart1 = Math.pow(state.adjustedDistance - lastState.adjustedDistance, 2);
                double volatilitySquarePart2 = Math.pow(lastState.volatility, 2);
                // Over the first ten states volatility is a running root mean square of changes in
                // adjustedDistance; with three states, a change of 2 and previous volatility 1 it
                // is sqrt((4 + 1 * 2) / 3) = 1.414. Afterwards the weights are 0.05 for the new
                // change and 0.95 for the past.
                if (states.size() <= 10) {
                    state.volatility = Math.sqrt((volatilitySquarePart1 + volatilitySquarePart2 * (states.size() - 1)) / states.size());
                } else {
                    state.volatility = Math.sqrt(volatilitySquarePart1 * 0.05 + volatilitySquarePart2 * 0.95);
                }
                // A fast average with weight 1/4 and a slow one with weight 1/12 of
                // adjustedDistance; their gap, scaled by volatility and 1.465, is the deviation
                // tested below.
                state.nEWMA = 0.25 * state.adjustedDistance + 0.75 * lastState.nEWMA;
                state.mEWMA = 1.0 / 12.0 * state.adjustedDistance + 11.0 / 12.0 * lastState.mEWMA;
                double deviation = (state.nEWMA - state.mEWMA) / state.volatility / 1.465;
                // Exponentially weighted mean and spread of the signed distance, used for the
                // z-score in rule2.
                state.mean = 0.05 * distWithSign + 0.95 * lastState.mean;
                state.std = Math.sqrt(Math.pow((distWithSign - state.mean), 2) / 20.0 + Math.pow(lastState.std, 2) * 0.95);
                final boolean rule1 = deviation != Double.NaN && Math.abs(deviation) > 2;
                final boolean rule2 = Math.abs((distWithSign - state.mean) / state.std) > 2;
                // Counts consecutive fixes where both rules hold; any other fix resets the count
                // to 0.
                state.rulesCount = rule1 && rule2 ? lastState.rulesCount + 1 : 0;
                // Two consecutive adjusted distances above 40 in magnitude mark the state off
                // track at once. During the first ten states only that rule decides; after that,
                // three consecutive fixes meeting both other rules also mark it off track.
                boolean ruleDistance = Math.abs(state.adjustedDistance) > 40 && Math.abs(lastState.adjustedDistance) > 40;
                if (ruleDistance || states.size() < 10) {
                    state.offTrack = ruleDistance;
                } else {
                    state.offTrack = state.rulesCount >= 3;
                }
                logger.logWithStack("state " + state +
                        ", locationTimestamp=" + (currentLocation == null ? "null" : FormatUtils.formatTimestamp(new Date(currentLocation.getTime()))) +
                        ", locationAccuracy=" + (currentLocation == null ? "null" : currentLocation.getAccuracy()) +
                        ", locationAltitude=" + (currentLocation == null ? "null" : currentLocation.getAltitude()) +
                        ", locationSpeed=" + (currentLocation == null ? "null" : currentLocation.getSpeed()) +
                        ", locationBearing=" + (currentLocation == null ? "null" : currentLocation.getBearing()) +
                        ", ruleDistance=" + ruleDistance + ", rule1=" + rule1 + ", rule2=" + rule2 + "" +
                        ", deltaTime=" + deltaTime +
                        ", deltaBearing=" + deltaBearing + "" +
                        ", deviation=" + deviation +
                        ", (distWithSign - mean)/stdev=" + ((distWithSign - state.mean) / state.std) +
                        ", stateCount=" + states.size() +
                        ", distanceToPreviousState=" + GeodesicMath.distanceBetween(state.location, lastState.location), Log.INFO);
            }
        }
    }

    @Override
    public void onRouteCalculationCompleted(final SKRouteInfo skRouteInfo) {
        logger.logWithStack("JourneyManager.java:863 " + skRouteInfo, Log.INFO);
        JourneyData recalculated = journey.rerouted.get(journey.rerouted.size() - 1);
        recalculated.activeRoute = new SerializableRouteInfo(skRouteInfo);
        // Runs before prepareJourney, which reads activeRoute.advices.
        journeyStore.loadAdvices(recalculated.activeRoute);
        prepareJourney(recalculated);
        resumeJourney(listener, false);
    }

    @Override
    public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode skRoutingErrorCode) {
        logger.logWithStack("JourneyManager.java:875 " + skRoutingErrorCode, Log.INFO);
        JourneyData recalculated = journey.rerouted.get(journey.rerouted.size() - 1);
        // A failed reroute is retried from the current position with the same rerouted
        // JourneyData, and recalculating stays set.
        recalculated.addressFrom = locationService.getLastLatLng();
        recalculateRoute(recalculated);
    }

    @Override
    public void onAllRoutesCompleted() {
        logger.logWithStack("JourneyManager.java:884", Log.INFO);
        // Clearing the flag lets later off-track fixes start another reroute.
        recalculating = false;
    }

    @Override
    public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
        logger.logWithStack("JourneyManager.java:891 " + skRouteJsonAnswer, Log.INFO);
    }

    @Override
    public void onOnlineRouteComputationHanging(int i) {
        logger.logWithStack("JourneyManager.java:896 " + i, Log.INFO);
    }

    public enum JourneyState {
        NOT_STARTED, STAND_BY, IN_PROGRESS, PAUSED, FINISHED, PARKED
    }

    /**
     * Wraps one route request and forwards its callbacks to the delegate while one is set; the
     * delegate is cleared after the final callback or by calculateRoutes when a newer request
     * starts, so stale results are dropped.
     */
    private final class RouteCalculator implements SKRouteListener, Runnable {
        SKRouteListener delegate;
        private SKRouteSettings.SKRouteMode[] routeModes;
        private Address startPoint;
        private Address endPoint;
        private List<SKViaPoint> viaPoints;

        RouteCalculator(SKRouteListener delegate, SKRouteSettings.SKRouteMode[] routeModes, Address startPoint, Address endPoint, List<SKViaPoint> viaPoints) {
            this.delegate = delegate;
            this.routeModes = routeModes;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.viaPoints = viaPoints;
        }

        @Override
        public void onRouteCalculationCompleted(SKRouteInfo skRouteInfo) {
            logger.logWithStack("onRouteCalculationCompleted info " + skRouteInfo.toString(), Log.INFO);
            if (delegate != null) {
                delegate.onRouteCalculationCompleted(skRouteInfo);
            }
        }

        @Override
        public void onRouteCalculationFailed(SKRouteListener.SKRoutingErrorCode error) {
            logger.logWithStack("onRouteCalculationFailed error " + error.name(), Log.INFO);
            if (delegate != null) {
                delegate.onRouteCalculationFailed(error);
            }
        }

        @Override
        public void onAllRoutesCompleted() {
            logger.logWithStack("onAllRoutesCompleted", Log.INFO);
            if (delegate != null) {
                delegate.onAllRoutesCompleted();
            }
            // Later callbacks for this request are no longer forwarded once all routes have been
            // reported.
            delegate = null;
        }

        @Override
        public void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer skRouteJsonAnswer) {
            logger.logWithStack("onServerLikeRouteCalculationCompleted answer " + skRouteJsonAnswer.getJsonAnswer(), Log.INFO);
            if (delegate != null) {
                delegate.onServerLikeRouteCalculationCompleted(skRouteJsonAnswer);
            }
        }

        @Override
        public void onOnlineRouteComputationHanging(int i) {
            logger.logWithStack("onOnlineRouteComputationHanging index " + i, Log.INFO);
            if (delegate != null) {
                delegate.onOnlineRouteComputationHanging(i);
            }
        }

        @Override
        public void run() {
            // The thread check is only logged; the request runs on whichever thread calls run.
            boolean mainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
            logger.logWithStack("search routes " + mainThread, Log.INFO);
            // clear any previous route
            SKRouteManager.getInstance().clearCurrentRoute();

            // clear previously cached routes
            SKRouteManager.getInstance().clearAllRoutesFromCache();

            // set up route settings
            SKRouteSettings route = new SKRouteSettings();

            // start point of the route
            route.setStartCoordinate(new SKCoordinate(startPoint.latitude, startPoint.longitude));

            // destination point of the route
            route.setDestinationCoordinate(new SKCoordinate(endPoint.latitude, endPoint.longitude));

            route.setViaPoints(viaPoints);

            // number of routes that should be calculated
            route.setMaximumReturnedRoutes(routeModes.length);

            route.setFilterAlternatives(true);

            // set the route mode
            route.setRouteMode(routeModes[0]);

            // should the calculated route be shown on the map
            route.setRouteExposed(true);

            route.setRequestExtendedPoints(true);

            route.setRequestAdvices(true);

            route.setUseRoadSlopes(true);

            route.setRouteConnectionMode(SKRouteSettings.SKRouteConnectionMode.HYBRID);

            // calculateRoutes builds either one mode or three, so more than one means indexes 1
            // and 2 both exist.
            if (routeModes.length > 1) {
                // first alternative route has a different route mode
                SKRouteAlternativeSettings alternativeRoute = new SKRouteAlternativeSettings(routeModes[1]);

                // second alternative route has a different route mode
                SKRouteAlternativeSettings alternativeRoute1 = new SKRouteAlternativeSettings(routeModes[2]);

                // add alternative routes to a list
                List<SKRouteAlternativeSettings> settings = new ArrayList<>();
                settings.add(alternativeRoute);
                settings.add(alternativeRoute1);

                // add route alternatives to the route settings
                route.setAlternativeRouteModes(settings);
            }

            // set restrictions for the route
            SKRouteRestrictions routeFetchRestrictions = new SKRouteRestrictions();
            // Ferries, highways, toll roads and stretches where the bicycle is carried or walked
            // are all avoided.
            routeFetchRestrictions.setFerriesAvoided(true);
            routeFetchRestrictions.setHighWaysAvoided(true);
            routeFetchRestrictions.setTollRoadsAvoided(true);
            routeFetchRestrictions.setBicycleCarryAvoided(true);
            routeFetchRestrictions.setBicycleWalkAvoided(true);
            route.setRouteRestrictions(routeFetchRestrictions);

            // The listener is set before starting so every callback for this request reaches this
            // calculator, replacing the listener of any earlier one.
            SKRouteManager.getInstance().setRouteListener(this);
            SKRouteManager.getInstance().calculateRoute(route);
            logger.logWithStack("search route mode " + route.getRouteMode(), Log.INFO);
        }
    }

    /**
     * Remembers the location it was started at so onLocation can measure movement since then.
     */
    private final class LocationTimeoutTimer extends Timer {
        final Location location;

        LocationTimeoutTimer(final Location location) {
            this.location = location;
        }
    }

    /**
     * onInactivityTimeout is called from the timer's background thread after ten minutes without
     * movement when the device is not idle; onLocationUnavailable is called when resuming finds no
     * known location.
     */
    public interface JourneyListener {
        void onInactivityTimeout();

        void onLocationUnavailable();
    }
}
