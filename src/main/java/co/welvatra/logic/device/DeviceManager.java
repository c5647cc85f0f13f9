/*
 * Coordinates one Bluetooth device for the app: binds to BluetoothLeService, receives its
 * callbacks as a BleListener, feeds CalibrationLogic readings and answers it as a
 * CalibrationListener, and syncs device records with the server through CloudApi. A connection
 * moves from connectDevice or connectToConfiguredDevice (state CONNECTING) through onConnected to
 * handleConnectedDevice (state CONNECTED), and any failure goes through handleFailure back to
 * DISCONNECTED. State reads start in requestDeviceInfoWithTask and come back in onDeviceState,
 * which hands them to a pending DeviceStateTask or to deviceInfoCallback. The constructor binds
 * the service, and most other methods dereference bluetoothService, so they need
 * onServiceConnected to have run.
 */
package co.welvatra.logic.device;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import co.welvatra.R;
import co.welvatra.logic.calibration.CalibrationListener;
import co.welvatra.logic.calibration.CalibrationLogic;
import co.welvatra.logic.ble.BleListener;
import co.welvatra.logic.ble.BluetoothLeService;
import co.welvatra.logic.journey.JourneyManager;
import co.welvatra.logic.location.LocationManager;
import co.welvatra.logic.location.LocationService;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.DeviceSettings;
import co.welvatra.logic.model.Firmware;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.telemetry.AccelerometerMessage;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.logic.telemetry.DeviceState;
import co.welvatra.logic.telemetry.JourneyInstructions;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.logic.telemetry.RingMessage;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.logic.web.DownloadFirmware;
import co.welvatra.logic.web.QueryDevicesByAddress;
import co.welvatra.logic.web.RemoveDeviceTask;
import co.welvatra.logic.web.SaveDeviceTask;
import co.welvatra.onboarding.calibrate.CalibrateActivity;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.FormatUtils;
import co.welvatra.utils.rx.SchedulerProvider;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceManager implements CalibrationListener, BleListener {
    protected final Context context;
    protected final CalibrationLogic calibrationLogic;
    protected final CloudApi webService;
    public final FileLogger logger;
    protected final AppPreferences settings;
    protected final LocationManager locationService;
    /**
     * The device being connected or already connected; always a private copy made by
     * setActiveDevice, and set to null by handleFailure. Many callbacks assert it is non-null, so
     * they must only arrive while a connection attempt is in progress.
     */
    public WelvatraDevice activeDevice;
    /**
     * Holds 10021 (see parseVersion). Firmware at or above this value sets settingsDefault in
     * onDeviceState.
     */
    protected Integer minAdviVersion = DeviceManager.parseVersion("1.00.21");
    /**
     * Interval that checkAdvertisement asked the device to use; onStop stores it as the last
     * interval set and then clears it.
     */
    protected Integer expectedAdvi;
    /**
     * Holds server calls that must outlive a connection failure: user loads, device saves and
     * removals, firmware checks.
     */
    protected final io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Cleared by handleFailure, so a firmware fetch or download, or the device address query,
     * still in flight when the connection fails is dropped and its observer is not called.
     */
    protected final io.reactivex.disposables.CompositeDisposable firmwareSubscriptions;
    protected final SchedulerProvider scheduler;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; before the first bind
     * completes it is null.
     */
    protected BluetoothLeService bluetoothService;
    public Intent notificationIntent;
    /**
     * Last calibration value reported by CalibrationLogic. While it is non-null, onCalibrationInfo
     * drops new readings, and in PHASE_2 it decides whether onDisconnected confirms or fails the
     * calibration.
     */
    CalibrationInfo calibrationReading;
    FeedbackSink calibrationCallback;
    FeedbackJourney deviceInfoCallback;
    FeedbackResult connectionCallback;
    /**
     * True while a state transfer has been started and its onDeviceState has not yet arrived;
     * requestDeviceInfoWithTask starts no new transfer while it is set. onDeviceState and
     * handleFailure clear it.
     */
    private boolean deviceInfoStarted;
    /**
     * Task that receives the next state read instead of deviceInfoCallback; onDeviceState takes it
     * and clears it before running it, so each task runs at most once.
     */
    private DeviceStateTask forcedDeviceInfoTask;
    /**
     * Time of the last accepted state read; requestDeviceInfoWithTask serves cached state in ONCE
     * mode while it is under 60 seconds old.
     */
    private Date lastDeviceInfoDate;
    /**
     * Time the last journey calibration was sent; compared with timeoutMillis in
     * onCalibrationReading to throttle repeated sends.
     */
    private Date lastCalibrationDate;
    /**
     * True between showNotification and hideNotification; hideNotification does nothing while it
     * is false.
     */
    private boolean notificationShown;
    private Notification.Builder notificationBuilder;
    /**
     * Recomputed from the firmware version on each accepted state read; sendDefaultSettings and
     * sendSettingsSix use it to pick a raw heading instead of a headingFor value.
     */
    protected boolean settingsDefault = true;
    protected ConnectionState connectionState = ConnectionState.DISCONNECTED;
    /**
     * Count of outstanding acquireConnection calls; isIdle is true only when it is exactly zero,
     * and scheduleDeviceInfo and handleFailure act on that.
     */
    private int connectionCount = 0;
    /**
     * NONE outside calibration. Any other value makes onCalibrationInfo forward readings and makes
     * isConnected return true.
     */
    protected CalibrationLogic.CalibrationPhase calibrationPhase = CalibrationLogic.CalibrationPhase.NONE;
    /**
     * Minimum time between two calibration readings sent to the device
     */
    private long timeoutMillis = 30000;
    /**
     * Receives scan results and permission requests while set; onScan prefers it over
     * connectionCallback.
     */
    private DeviceDiscoveryCallback scanCallback;
    private boolean calibrationModeEnabled;
    /**
     * Result of the last enableBluetooth call. Null is logged as "permission needed" and leads to
     * onScan; null or false makes enableBluetoothIfNecessary try again.
     */
    private Boolean bluetoothEnabled = null;
    /**
     * The same id is used for both foreground services and for the final notice in
     * hideNotification, so the final notice replaces the ongoing one.
     */
    private int notificationId = 1;
    /**
     * True from transferFirmware until the transfer ends or fails; while set, checkAdvertisement
     * does nothing and requestConnection does not start location updates.
     */
    private boolean firmwareUpdating = false;
    /**
     * UI sink for firmware progress and results; handleFailure sends errors here rather than to
     * connectionCallback while it is set.
     */
    private FeedbackView firmwareCallback;

    protected DeviceManager(Context context, FileLogger logger, CloudApi webService, AppPreferences settings, CalibrationLogic calibrationLogic, LocationManager locationService) {
        this.logger = logger;
        this.context = context;
        this.webService = webService;
        this.settings = settings;
        this.calibrationLogic = calibrationLogic;
        this.locationService = locationService;
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
        firmwareSubscriptions = new io.reactivex.disposables.CompositeDisposable();
        scheduler = SchedulerProvider.getInstance();
        // Marks a connection as requested from the start; only a non-forced idle run of
        // scheduleDeviceInfo clears the flag again.
        this.settings.setConnectionRequested(true);

        // Binding is asynchronous; bluetoothService stays null until
        // serviceConnection.onServiceConnected runs.
        bindService();
    }

    public final boolean isSettingsDefault() {
        return settingsDefault;
    }

    public final ConnectionState getConnectionState() {
        return connectionState;
    }

    public final synchronized boolean isIdle() {
        return connectionCount == 0;
    }

    /**
     * Stores a new WelvatraDevice built from value, never value itself. Because of this, the
     * reference check in handleConnectedDevice treats any outside instance as a new device.
     */
    private void setActiveDevice(WelvatraDevice value) {
        activeDevice = value != null ? new WelvatraDevice(value) : null;
    }

    public final WelvatraDevice getStoredDevice() {
        return settings.getDevice();
    }

    public final void saveDevice(final WelvatraDevice value) {
        settings.setDevice(value);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The result always arrives in
     * serviceConnection, so calling this again while the service is missing is how
     * enableBluetoothIfNecessary retries.
     */
    private void bindService() {
        Intent i = new Intent(context, BluetoothLeService.class);
        context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Once the binder arrives, the service is set up with this manager as its listener. It is
        // then also started, so it keeps running apart from this binding. Last, Bluetooth is
        // enabled without a listener. If setup fails, nothing else happens and the manager stays
        // without a usable service.
        @Override
        public final void onServiceConnected(ComponentName className, IBinder service) {
            bluetoothService = ((BluetoothLeService.LocalBinder) service).getService();
            if (bluetoothService.setup(logger, context, DeviceManager.this, settings)) {
                Intent i = new Intent(context, BluetoothLeService.class);
                context.startService(i);
                bluetoothEnabled = bluetoothService.enableBluetooth(null);
                logger.logWithStack("Bluetooth initial state: " + (bluetoothEnabled == null ? "permission needed" : bluetoothEnabled ? "ON" : "OFF"), 4);
                // A null result is the permission case, so the UI is asked for permissions through
                // onScan; otherwise the manager reconnects to activeDevice, and sendDeviceAddress
                // ignores a null device.
                if (bluetoothEnabled != null) {
                    sendDeviceAddress(activeDevice);
                } else {
                    onScan();
                }
            } else {
                logger.logWithStack("Unable to initialise bluetooth", 4);

            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName className) {
            logger.logWithStack("DeviceManager.java:139", 4);
            // With the field null, connectDevice and enableBluetoothIfNecessary take their
            // not-ready paths until a new bind completes.
            bluetoothService = null;
        }

        @Override
        public final void onBindingDied(ComponentName name) {
            logger.logWithStack("onBindingDied", 4);
        }
    };

    /**
     * Forces scheduleDeviceInfo, which queues the disconnection of any active device on timers,
     * and then stops and unbinds the service. Exceptions from the service calls are swallowed, so
     * a reset with no live service still clears the notification state.
     */
    @Override
    public final void onReset() {
        notificationShown = false;
        resetNotificationIntent();
        scheduleDeviceInfo(true);
        try {
            bluetoothService.stopSelf();
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            // stopping or unbinding a service that is already gone is ignored
        }
    }

    public final boolean isBluetoothOn() {
        return BluetoothLeService.isStarted(settings.getLastTransferState());
    }

    /**
     * Each acquire should be paired with releaseConnection; while the count is above zero,
     * non-forced teardown in scheduleDeviceInfo is skipped and forced disconnections (code 3) are
     * not reported.
     */
    public synchronized void acquireConnection() {
        logger.logWithStack("DeviceManager.java:186 " + connectionCount, 4);
        connectionCount++;
    }

    /**
     * calls to start scanning but will fail if the connection has not been acquired
     */
    public final void requestConnection(FeedbackResult callback) {
        // Connects or reattaches the callback through connectToConfiguredDevice, then starts
        // location updates unless a firmware transfer is running.
        logger.logWithStack("DeviceManager.java:191 " + connectionCount, 4);
        connectToConfiguredDevice(callback);
        if (!firmwareUpdating && locationService != null) {
            locationService.start(context, null);
        }
    }

    /**
     * When Bluetooth is not known to be on and the service is not bound yet, it rebinds and
     * returns without calling back; the bind then continues through onServiceConnected. With a
     * service, enableBluetooth gets this manager as listener, so the outcome comes back through
     * onResult. A null result means permission is needed and goes to onScan. When Bluetooth is
     * already on, the callback is told at once.
     */
    public final void enableBluetoothIfNecessary(final FeedbackResult callback) {
        logger.logWithStack("enableBluetoothIfNecessary " + bluetoothEnabled, 4);
        connectionCallback = callback;
        if (bluetoothEnabled == null || !bluetoothEnabled) {
            if (bluetoothService == null) {
                logger.logWithStack("ignoring enable ble service not ready", 4);
                bindService();
                return;
            }

            bluetoothService.registerStateReceiver();
            bluetoothEnabled = bluetoothService.enableBluetooth(DeviceManager.this);
            logger.logWithStack("enabled bluetooth " + bluetoothEnabled, 4);

            if (bluetoothEnabled == null) {
                onScan();
            }
        } else {
            bluetoothService.registerStateReceiver();
            callback.onBluetoothEnabled();
        }
    }

    /**
     * Undoes one acquireConnection; only an exact return to zero makes isIdle true.
     */
    public final synchronized void releaseConnection() {
        logger.logWithStack("DeviceManager.java:202 " + connectionCount, 4);
        connectionCount--;
    }

    /**
     * Tears down the connection rather than reading state. A non-forced call does anything only if
     * no connection is held at call time; it then waits 1000 ms and re-checks. A forced call runs
     * at once and always takes the disconnect branch. Example: force false, count 0, CONNECTED,
     * calibration NONE, service notStarted gives safe true and not DISCONNECTED, so after one
     * second the device is disconnected with code 3 and location updates stop.
     */
    public final void scheduleDeviceInfo(final boolean force) {
        logger.logWithStack("DeviceManager.java:207 " + connectionCount, 4);
        if (connectionCount == 0 || force) {
            long delay = force ? 0: 1000;
            new Timer().schedule(new TimerTask() { @Override
                public void run() {
                logger.logWithStack("DeviceManager.java:213 " + connectionCount, 4);
                // Teardown is safe only with no held connection, no calibration running and a
                // service that has not started a transfer.
                boolean safe = isIdle() && calibrationPhase == CalibrationLogic.CalibrationPhase.NONE && bluetoothService != null && bluetoothService.state == BluetoothLeService.State.notStarted;
                if (bluetoothService != null) {
                    bluetoothService.resetInProgress = false;
                }
                // Clears the connection-requested flag only on non-forced runs that still find the
                // manager idle.
                if (isIdle() && !force) {
                    settings.setConnectionRequested(false);
                }
                // A non-forced run that is unsafe leaves everything running. If it is safe but
                // already disconnected, it only drops the state receiver and location updates.
                if (!force && (!safe || connectionState == ConnectionState.DISCONNECTED)) {
                    if (safe) {
                        // unregister the bluetooth state receiver shortly after
                        new Timer().schedule(new TimerTask() { @Override
                        public void run() {
                            bluetoothService.unregisterStateReceiver();
                        } }, 300);
                        locationService.stopLocationUpdates();
                    }
                } else {
                    // The calibration start command is sent before the delayed disconnect, which
                    // goes through handleFailure with code 3, so it is reported only if the
                    // manager is idle then.
                    if (activeDevice != null) {
                        onAttemptEnd();
                        sendCalibrationStart();
                        new Timer().schedule(new TimerTask() { @Override
                        public void run() {
                            disconnect(new WelvatraException(3, "forced disconnection"));
                        } }, 200);
                    }
                    // unregister the bluetooth state receiver shortly after
                    new Timer().schedule(new TimerTask() { @Override
                    public void run() {
                        bluetoothService.unregisterStateReceiver();
                    } }, 300);
                    // Forced teardown keeps location updates running; only the non-forced path
                    // stops them.
                    if (!force) {
                        locationService.stopLocationUpdates();
                    }
                }
            } }, delay);
        }
    }

    /**
     * Registers for Bluetooth state changes and scans with this manager as listener; results come
     * back through onReadings and permission problems through onScan. Needs a bound service.
     */
    public final void startScan(DeviceDiscoveryCallback callback) {
        scanCallback = callback;
        bluetoothService.registerStateReceiver();
        bluetoothService.startScan(this);
    }

    public final void clearScanCallback() {
        scanCallback = null;
        bluetoothService.stopScan();
    }

    /**
     * DISCONNECTED: without a stored device the callback gets code 1. Not logged in gives code 6.
     * Otherwise it connects to activeDevice, or to the stored device when there is none.
     * CONNECTING only swaps the callback, so the pending attempt reports to the newest caller.
     * CONNECTED passes activeDevice itself to handleConnectedDevice; the same reference skips the
     * reload and calls onDone at once.
     */
    public final void connectToConfiguredDevice(FeedbackResult callback) {
        logger.logWithStack("connectToConfiguredDevice state " + connectionState, 4);
        switch (connectionState) {
            case DISCONNECTED: {
                if (settings.getDevice() == null) {
                    callback.onError(new WelvatraException(1,
                            R.string.device_not_configured, "Device not configured"));
                } else if (settings.isLoggedIn()) {
                    connectionCallback = callback;
                    connectDevice(activeDevice != null ? activeDevice : settings.getDevice(), callback);
                } else {
                    callback.onError(new WelvatraException(6,
                            R.string.user_not_logged, "User not logged in"));
                }
                break;
            }
            case CONNECTING: {
                connectionCallback = callback;
                break;
            }
            case CONNECTED: {
                connectionCallback = callback;
                handleConnectedDevice(activeDevice);
                break;
            }
        }
    }

    /**
     * Without a service it returns silently: no state change and no callback. Otherwise the state
     * becomes CONNECTING before the connect request, so onError and onDeviceState see an attempt
     * in progress.
     */
    public final void connectDevice(WelvatraDevice device, FeedbackResult callback) {
        logger.logWithStack("DeviceManager.java:324 " + device, 4);
        if (bluetoothService == null) {
            logger.logWithStack("ignoring because the service is not ready yet.", 4);
            return;
        }
        setActiveDevice(device);
        connectionCallback = callback;
        connectionState = ConnectionState.CONNECTING;
        sendDeviceAddress(device);
    }

    /**
     * Sets the phase to NONE first, so readings stop at once. Passing null to hideNotification
     * only removes the foreground notification and posts no final notice.
     */
    public final void resetCalibration() {
        calibrationPhase = CalibrationLogic.CalibrationPhase.NONE;
        if (bluetoothService != null) {
            bluetoothService.sendAutoSyncCommand();
        } else {
            logger.logWithStack("mBluetoothLeService is null?", 4);
        }
        hideNotification(null, null);
        calibrationCallback = null;
    }

    /**
     * Clearing calibrationReading re-enables onCalibrationInfo, so readings start feeding
     * calibrationLogic for the new phase.
     */
    public final void startCalibration(CalibrationLogic.CalibrationPhase phase, final FeedbackSink callback) {
        // For PHASE_2 the notification also puts both services in the foreground. The auto sync
        // command goes first, and the phase two start follows 200 ms later. Other phases only
        // reset CalibrationLogic and wait for readings.
        calibrationPhase = phase;
        calibrationCallback = callback;
        calibrationReading = null;
        calibrationLogic.reset(phase, this);
        if (phase == CalibrationLogic.CalibrationPhase.PHASE_2) {
            showNotification(CalibrateActivity.class, R.string.notification_title_calibration, R.string.notification_message_calibration);
            bluetoothService.sendAutoSyncCommand();
            new Timer().schedule(new TimerTask() { @Override
            public void run() {
                bluetoothService.sendStartPhaseTwoCommand();
            } }, 200);
        }
    }

    /**
     * Requires activeDevice and its deviceState to be set; returns the calibration stored in the
     * last accepted state read.
     */
    @Override
    public final CalibrationInfo getDeviceReading() {
        assert activeDevice != null;
        return activeDevice.deviceState.calibrationInfo;
    }

    /**
     * Storing value blocks further readings in onCalibrationInfo. PHASE_JOURNEY: the value is sent
     * at most once per timeoutMillis; with no earlier send, timeDiff is Long.MAX_VALUE. Example:
     * last send 20 s ago gives 20000, not above 30000, so the value is only logged. The send is
     * timestamped before confirmation, so a rejected one still blocks the next 30 seconds.
     * PHASE_2: only restarts auto sync; the result is handled in onDisconnected.
     */
    @Override
    public final void onCalibrationReading(CalibrationLogic.CalibrationPhase phase, CalibrationInfo value) {
        logger.logWithStack("DeviceManager.java:374 " + value, 4);
        calibrationReading = value;
        switch (phase) {
            case PHASE_JOURNEY:
                long timeDiff = lastCalibrationDate != null ? new Date().getTime() - lastCalibrationDate.getTime() : Long.MAX_VALUE;
                if (value != null && activeDevice != null && timeDiff > timeoutMillis) {
                    lastCalibrationDate = new Date();
                    // Runs on the state read back after the settings write. The new calibration is
                    // accepted, and its values copied into calibrationLogic.preferences, only when
                    // the device reports the same calibration that was sent.
                    DeviceStateTask journeyTask = new DeviceStateTask() {

                        public void run() {
                            logger.logWithStack("DeviceManager.java:395 " + deviceState, 4);
                            if (deviceState != null) {
                                logger.logWithStack("DeviceManager.java:395 " + deviceState.calibrationInfo.describeIntegers(), 4);
                            }
                            logger.logWithStack("DeviceManager.java:395 " + calibrationReading.describeIntegers(), 4);
                            if (deviceState != null && deviceState.calibrationInfo.isSameAs(calibrationReading)) {
                                setActiveDeviceState(deviceState);
                                calibrationLogic.preferences.setJourneyAValues(calibrationLogic.readingsMatrix);
                                calibrationLogic.preferences.setJourneyCValues(calibrationLogic.biasVector);
                                if (calibrationCallback != null) {
                                    calibrationCallback.onCalibrationConfirmed();
                                }
                            } else {
                                logger.logWithStack("Journey calibration failed confirmation", 4);
                            }
                        }
                    };
                    assert activeDevice != null;
                    // The settings the user chose on the server win over the ones last read from
                    // the device, so sending calibration never reverts them.
                    DeviceSettings uiSettings = activeDevice.remoteSettings != null ? activeDevice.remoteSettings : activeDevice.deviceState.deviceSettings;
                    sendDeviceSettings(new DeviceState(value, uiSettings));
                    new Timer().schedule(new TimerTask() { @Override
                    public void run() {
                        // The read back is requested 800 ms after the write, in NONE mode with the
                        // confirmation task, so it bypasses the cache and any pending transfer.
                        requestDeviceInfoWithTask(BluetoothLeService.TransferMode.NONE, deviceInfoCallback, journeyTask);
                    } }, 800);
                } else {
                    logger.logWithStack("Ignored sending calibration settings " + value + " because time diff is " + timeDiff, 4);
                }
                break;
            case PHASE_2:
                sendCalibrationStart();
                break;
        }
    }

    /**
     * A PHASE_2 error restarts auto sync so readings can continue; errors in other phases are only
     * logged.
     */
    @Override
    public final void onCalibrationError(CalibrationLogic.CalibrationPhase phase, WelvatraException e) {
        logger.logWithStack("DeviceManager.java:415 " + e.getMessage(), 4);
        if (phase == CalibrationLogic.CalibrationPhase.PHASE_2) {
            sendCalibrationStart();
        }
    }

    /**
     * A NONE request carrying a task clears deviceInfoStarted, so it always starts a fresh
     * transfer. Otherwise a transfer starts only if none is pending and one of these holds: no
     * cached state, a mode other than ONCE, a task, or a cache over 60 s old. Example: ONCE, no
     * task, last read 30 s ago: the cached state is returned at once; at 61 s a new transfer
     * starts. While a transfer is pending, a request without a task also gets the cached state at
     * once.
     */
    private void requestDeviceInfoWithTask(final BluetoothLeService.TransferMode mode, final FeedbackJourney callback, final DeviceStateTask task) {
        logger.logWithStack("DeviceManager.java:432 " + mode.name(), 4);
        deviceInfoCallback = callback;
        forcedDeviceInfoTask = task;
        long timeDiff = new Date().getTime() - (lastDeviceInfoDate != null ? lastDeviceInfoDate.getTime() : 0);
        logger.logWithStack("deviceInfoStarted=" + deviceInfoStarted + " timeDiff=" + timeDiff + " forceDeviceInfo " + forcedDeviceInfoTask, 4);
        DeviceState cachedDeviceState = activeDevice != null ? activeDevice.deviceState : null;
        if (mode == BluetoothLeService.TransferMode.NONE && forcedDeviceInfoTask != null) {
            deviceInfoStarted = false;
        }
        if (!deviceInfoStarted && (cachedDeviceState == null || mode != BluetoothLeService.TransferMode.ONCE || forcedDeviceInfoTask != null || lastDeviceInfoDate == null || timeDiff > 60000)) {
            logger.logWithStack("refresh device state", 4);
            deviceInfoStarted = true;
            bluetoothService.transferState(mode);
        } else if (forcedDeviceInfoTask == null) {
            logger.logWithStack("sending cached device state " + cachedDeviceState, 4);
            deviceInfoCallback.onPacket(cachedDeviceState);
        }
    }

    /**
     * Public form without a confirmation task, so each result reaches callback through
     * onDeviceState or the cache.
     */
    public final void requestDeviceInfo(final BluetoothLeService.TransferMode mode, final FeedbackJourney callback) {
        logger.logWithStack("DeviceManager.java:459 " + mode.name(), 4);
        requestDeviceInfoWithTask(mode, callback, null);
    }

    /**
     * Writes a fixed command string to the device through writeCommand with the true flag.
     */
    protected final void sendFirmwareRequest() {
        logger.logWithStack("DeviceManager.java:464", 4);
        logger.logWithStack("BluetoothLeService.java:822", 4);
        bluetoothService.writeCommand("$1;", true);
    }

    /**
     * Sends only when both the server settings and a device state exist and they differ by equals;
     * the device's current calibration is sent unchanged with the server settings.
     */
    public final void updateDeviceSettingsIfNecessary() {
        logger.logWithStack("updateDeviceSettingsIfNecessary activeDevice=" + activeDevice, 4);
        final boolean updateNecessary = activeDevice != null && activeDevice.remoteSettings != null && activeDevice.deviceState != null && !activeDevice.remoteSettings.equals(activeDevice.deviceState.deviceSettings);
        if (updateNecessary) {
            sendDeviceSettings(new DeviceState(activeDevice.deviceState.calibrationInfo, activeDevice.remoteSettings));
        }
    }

    /**
     * Scan results are dropped when no scan callback is set, for example after clearScanCallback.
     */
    @Override
    public final void onReadings(List<WelvatraDevice> value) {
        logger.logWithStack("DeviceManager.java:470", 4);
        if (scanCallback != null) scanCallback.onReadings(value);
    }

    /**
     * With no device stored yet, the device is first registered with the server by
     * confirmDeviceAddress with connect true, which then calls handleConnectedDevice. A stored
     * device skips the server round trip.
     */
    @Override
    public final void onConnected() {
        if (settings.getDevice() == null) {
            // first connection with a new device
            logger.logWithStack("DeviceManager.java:477", 4);
            confirmDeviceAddress(activeDevice, true);
        } else {
            logger.logWithStack("DeviceManager.java:481", 4);
            handleConnectedDevice(activeDevice);
        }
    }

    /**
     * The check compares references. Because activeDevice is always a copy, a device object from
     * elsewhere, such as the server result in confirmDeviceAddress, counts as new, while
     * activeDevice itself skips the update. A new device without state inherits the state already
     * read, and the server's remote settings are then loaded. The state becomes CONNECTED and
     * onDone runs before that load finishes.
     */
    private void handleConnectedDevice(WelvatraDevice device) {
        logger.logWithStack("DeviceManager.java:846 " + device, 4);
        logger.logWithStack("DeviceManager.java:847 " + activeDevice, 4);
        if (device != null && device != activeDevice) {
            // keep the state already read from the device
            if (activeDevice != null && device.deviceState == null && activeDevice.deviceState != null) {
                device.deviceState = activeDevice.deviceState;
                device.firmwareVersion = activeDevice.firmwareVersion;
                device.remoteSettings = activeDevice.remoteSettings;
            }
            setActiveDevice(device);
            loadUser(new io.reactivex.observers.DisposableSingleObserver<UserModel>() {
                public void onError(final Throwable e) {
                    logger.logWithStack("error loading user model on connect " + e, 4);
                }

                public void onSuccess(UserModel user) {
                    // Applies to whatever activeDevice is when the load finishes, replacing any
                    // remote settings copied above.
                    activeDevice.remoteSettings = user.device.remoteSettings;
                }
            });
        }
        connectionState = ConnectionState.CONNECTED;
        if (connectionCallback != null) connectionCallback.onDone();
    }

    /**
     * Code 11 is always handled. Other errors are ignored once disconnected, so a failure already
     * reported through handleFailure is not reported again.
     */
    @Override
    public final void onError(WelvatraException error) {
        logger.logWithStack("DeviceManager.java:520 " + connectionState, 4);
        if (error.code == 11 || connectionState != ConnectionState.DISCONNECTED) {
            handleFailure(error);
        }
    }

    /**
     * Outcome of the enableBluetooth request made with this manager as listener. Refusal becomes a
     * Bluetooth-disabled failure, and success tells the waiting connection callback.
     */
    @Override
    public final void onResult(boolean state) {
        logger.logWithStack("DeviceManager.java:528 " + state, 4);
        if (!state) {
            handleFailure(WelvatraException.newBluetoothDisabled());
        } else if (connectionCallback != null) {
            connectionCallback.onBluetoothEnabled();
        }
    }

    /**
     * Completion of the advertising change started by checkAdvertisement: the requested interval
     * is saved and both flags are set, so the next check finds nothing to do. The callback that
     * checkAdvertisement stored is then told through onConnecting.
     */
    @Override
    public final void onStop() {
        logger.logWithStack("expectedAdvi=" + expectedAdvi, 4);
        settings.setLastAdviceSet(expectedAdvi);
        expectedAdvi = null;
        settings.setAtIntervalsSet(Boolean.TRUE);
        settings.setAtReliableAdvSet(Boolean.TRUE);
        deviceInfoCallback.onConnecting();
    }

    /**
     * Returns the interval saved in settings, which checkAdvertisement compares with the device's
     * interval.
     */
    @Override
    public final int getAdvertisingInterval() {
        return settings.getLastAdviceSet();
    }

    /**
     * Reports whether a calibration phase is running, not the Bluetooth connection state.
     */
    @Override
    public final boolean isConnected() {
        return calibrationPhase != CalibrationLogic.CalibrationPhase.NONE;
    }

    /**
     * During calibration a true flag moves the state back to CONNECTING. onDeviceState then
     * ignores state reads until handleConnectedDevice sets CONNECTED again.
     */
    @Override
    public final void onFlag(boolean value) {
        if (value && calibrationPhase != CalibrationLogic.CalibrationPhase.NONE) {
            connectionState = ConnectionState.CONNECTING;
        }
    }

    /**
     * Always true; the call is only logged.
     */
    @Override
    public boolean isReady() {
        logger.logWithStack("DeviceManager.java:560", 4);
        return true;
    }

    /**
     * Returns the flag set by enableCalibrationMode and cleared by disableCalibrationMode.
     */
    @Override
    public final boolean isActive() {
        return calibrationModeEnabled;
    }

    /**
     * deviceInfoStarted is cleared first, so the next request can start a transfer even if this
     * state is dropped. When not CONNECTED, the callback gets null and any pending task waits for
     * a later read. settingsDefault example: "1.00.21" parses to 10021, not below minAdviVersion,
     * so true; "1.00.20" gives 10020, so false; a state without a version gives false. A null
     * state leaves settingsDefault unchanged.
     */
    @Override
    public final void onDeviceState(DeviceState state) {
        logger.logWithStack("DeviceManager.java:574 " + state, 4);
        deviceInfoStarted = false;
        if (connectionState != ConnectionState.CONNECTED) {
            logger.logWithStack("ignored device state because connection state is " +
                    connectionState, 4);
            deviceInfoCallback.onPacket(null);
        } else {
            if (state != null) {
                Integer firmwareVersion = parseVersion(state.firmwareVersion);
                settingsDefault = firmwareVersion != null && firmwareVersion >= minAdviVersion;
            }
            lastDeviceInfoDate = new Date();
            // A pending confirmation task takes the state instead of the callback, once. That task
            // decides whether to adopt it as the active state.
            if (forcedDeviceInfoTask != null) {
                DeviceStateTask task = forcedDeviceInfoTask;
                forcedDeviceInfoTask = null;
                task.deviceState = state;
                task.run();
            } else {
                setActiveDeviceState(state);
                deviceInfoCallback.onPacket(state);
            }
        }
    }

    /**
     * Marks the passed state as the active device state
     * @param state the new device state
     */
    public void setActiveDeviceState(DeviceState state) {
        // Stores state, null included. A new version, compared ignoring case, or a first version
        // loads the user. If the server's recorded version differs, compared case-sensitively, the
        // device is saved to the server so the record follows the firmware. A null state or an
        // unchanged version makes no server call.
        assert activeDevice != null;
        activeDevice.deviceState = state;
        if (state != null && (activeDevice.firmwareVersion == null || !activeDevice.firmwareVersion.equalsIgnoreCase(state.firmwareVersion))) {
            logger.logWithStack("DeviceManager.java:602", 4);
            activeDevice.firmwareVersion = state.firmwareVersion;
            loadUser(new io.reactivex.observers.DisposableSingleObserver<UserModel>() {
                public void onError(final Throwable e) {
                    logger.logWithStack("error loading user model on setActiveDeviceState " + e, 4);
                }

                public void onSuccess(UserModel user) {
                    logger.logWithStack("active device " + activeDevice + " fetched user " + user, 4);
                    if (user.device != null && activeDevice != null && !activeDevice.firmwareVersion.equals(user.device.firmwareVersion)) {
                        saveDeviceToServer(activeDevice, new io.reactivex.observers.DisposableSingleObserver<WelvatraDevice>() {
                            public void onError(final Throwable e) {
                                logger.logWithStack("DeviceManager.java:616 " + e, 4);
                            }

                            public void onSuccess(WelvatraDevice device) {
                                logger.logWithStack("DeviceManager.java:609 " + device, 4);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Readings reach CalibrationLogic only during a calibration phase and before a result is
     * stored; CalibrationLogic answers through onCalibrationReading or onCalibrationError.
     */
    @Override
    public final void onCalibrationInfo(CalibrationInfo value) {
        logger.logWithStack("DeviceManager.java:624 " + calibrationPhase, 4);
        if (calibrationPhase == CalibrationLogic.CalibrationPhase.NONE || calibrationReading != null) {
            logger.logWithStack("ignored reading", 4);
        } else {
            calibrationLogic.addReading(value);
        }
    }

    /**
     * Only PHASE_2 reacts. With no result reading, the calibration fails at once: auto sync stops,
     * the notice shows failure, the phase ends. With a result, the reading is written with the
     * remote settings preferred. After 800 ms a MULTIPLE read with a confirmation task runs, and
     * only a matching state read back counts as success.
     */
    @Override
    public final void onDisconnected() {
        logger.logWithStack("DeviceManager.java:634 " + calibrationPhase + " " + activeDevice, 4);
        if (calibrationPhase != CalibrationLogic.CalibrationPhase.PHASE_2) return;

        if (calibrationReading == null) {
            bluetoothService.sendStopAutoSyncCommand();
            hideNotification(R.string.notification_title_calibration, R.string.calibration_failed_message);
            calibrationPhase = CalibrationLogic.CalibrationPhase.NONE;
            if (calibrationCallback != null) {
                new WelvatraException("readings limit reached");
                calibrationCallback.onCalibrationFailed();
            }
        } else {
            assert activeDevice != null;
            DeviceSettings uiSettings = activeDevice.remoteSettings != null ? activeDevice.remoteSettings : activeDevice.deviceState.deviceSettings;
            sendDeviceSettings(new DeviceState(calibrationReading, uiSettings));
            new Timer().schedule(new TimerTask() { @Override
            public void run() {
                requestDeviceInfoWithTask(BluetoothLeService.TransferMode.MULTIPLE, deviceInfoCallback, new DeviceStateTask() {

                    // The phase is cleared before the result is known, so onCalibrationInfo drops
                    // readings from here on whether or not the confirmation matches.
                    public void run() {
                        calibrationPhase = CalibrationLogic.CalibrationPhase.NONE;
                        final boolean result = deviceState != null && deviceState.calibrationInfo.isSameAs(calibrationReading);
                        logger.logWithStack("result = " + result + " deviceState =" + deviceState, 4);
                        if (result) {
                            // Updates the calibration of the active state in place; the state read
                            // back by the task is not adopted as a whole.
                            activeDevice.deviceState.calibrationInfo = calibrationReading;
                            bluetoothService.sendStopPhaseTwoCommand();
                            // The calibration matrices are copied into the preferences only after
                            // the device has confirmed the written values.
                            calibrationLogic.preferences.setReadingProductMatrix(calibrationLogic.firstPhaseMatrix);
                            calibrationLogic.preferences.setReadingSquaresArray(calibrationLogic.secondPhaseMatrix);
                            hideNotification(R.string.notification_title_calibration, R.string.calibration_complete_message);
                        } else {
                            bluetoothService.sendStopAutoSyncCommand();
                            hideNotification(R.string.notification_title_calibration, R.string.calibration_failed_message);
                        }
                        if (calibrationCallback != null) {
                            if (result) {
                                calibrationCallback.onCalibrationConfirmed();
                            } else {
                                new WelvatraException("Calibration failed confirmation");
                                calibrationCallback.onCalibrationFailed();
                            }
                        }
                    }
                });
            } }, 800);
        }
    }

    /**
     * With no state read yet, the device is asked for default settings. Otherwise the state is
     * marked with batteryLevel 3 and the UI is told through onBatteryOut.
     */
    @Override
    public final void onWrite() {
        // The device state is checked before the fault handling; the first branch sets its battery
        // level to 3.0 and tells the UI.
        assert activeDevice != null;
        logger.logWithStack("DeviceManager.java:669 " + activeDevice.deviceState, 4);
        if (activeDevice.deviceState != null) {
            markDeviceFault();
        } else {
            bluetoothService.sendDefaultSettingsCommand();
        }
    }

    /**
     * Sets the stored battery level to 3.0 when a state exists and notifies onBatteryOut; onWrite
     * and onRead both end here.
     */
    private void markDeviceFault() {
        assert activeDevice != null;
        if (activeDevice.deviceState != null) {
            activeDevice.deviceState.batteryLevel = 3.0;
        }
        if (deviceInfoCallback != null) deviceInfoCallback.onBatteryOut();
    }

    @Override
    public final void onRead() {
        logger.logWithStack("DeviceManager.java:691", 4);
        markDeviceFault();
    }

    /**
     * Sets the stored battery level to 5.0 when a state exists and notifies onBatteryLow.
     */
    @Override
    public final void onNotify() {
        logger.logWithStack("DeviceManager.java:697", 4);
        assert activeDevice != null;
        if (activeDevice.deviceState != null) {
            activeDevice.deviceState.batteryLevel = 5.0;
        }
        if (deviceInfoCallback != null) deviceInfoCallback.onBatteryLow();
    }

    /**
     * Device messages of this kind are only logged here; subclasses may override the non-final
     * handlers.
     */
    @Override
    public void onAccelerometerMessage(AccelerometerMessage value) {
        logger.logWithStack("DeviceManager.java:710", 4);
    }

    @Override
    public void onJourneyMessage(JourneyMessage value) {
        logger.logWithStack("DeviceManager.java:715", 4);
    }

    @Override
    public void onRingMessage(RingMessage value) {
        logger.logWithStack("DeviceManager.java:720 ", 4);
    }

    /**
     * Notify that Bluetooth was lost or not ready when attempting to scan
     */
    @Override
    public final void onScan() {
        // The scan callback wins over the connection callback; with neither set, the request is
        // dropped.
        logger.logWithStack("DeviceManager.java:725 ", 4);
        if (scanCallback != null) {
            scanCallback.onBlePermissionsNeeded();
        }
        else if (connectionCallback != null) {
            connectionCallback.onBlePermissionsNeeded();
        }
    }

    /**
     * Forwards progress to the firmware UI; needs transferFirmware to have set firmwareCallback.
     */
    @Override
    public final void onTransferProgress(int progress) {
        logger.logWithStack("DeviceManager.java:740 " + progress, 4);
        firmwareCallback.showProgress(progress);
    }

    /**
     * Handled as a failed firmware transfer with code 10.
     */
    @Override
    public final void onStart() {
        logger.logWithStack("DeviceManager.java:746", 4);
        handleFirmwareFailure(new WelvatraException(10, "Error transfering the file"));
    }

    /**
     * Firmware transfer finished: the final notice is posted and the device is restarted. The
     * returned state is stored as current and timestamped, so ONCE requests in the next 60 s get
     * it from cache. The new version is saved to the server, the UI is told, and the firmware
     * state is cleared.
     */
    @Override
    public final void onPacket(final DeviceState state) {
        logger.logWithStack("DeviceManager.java:752", 4);
        firmwareUpdating = false;
        hideNotification(R.string.notification_title_upload, R.string.notification_firmware_transfer_success);
        bluetoothService.restartDevice();
        lastDeviceInfoDate = new Date();

        assert activeDevice != null;
        activeDevice.deviceState = state;
        activeDevice.firmwareVersion = state.firmwareVersion;
        saveDeviceToServer(activeDevice, new io.reactivex.observers.DisposableSingleObserver<WelvatraDevice>() {
            public void onError(final Throwable e) {
                logger.logWithStack("DeviceManager.java:769 " + e, 4);
            }

            public void onSuccess(WelvatraDevice device) {
                logger.logWithStack("DeviceManager.java:764 " + device, 4);
            }
        });
        if (firmwareCallback != null) {
            firmwareCallback.showTransferDone();
        }
        clearFirmwareState();
    }

    /**
     * Flushes the log file, replaces the upload notification with a failure notice and reports the
     * error to the firmware UI if one is waiting.
     */
    private void handleFirmwareFailure(WelvatraException error) {
        FileLogger.flush();
        firmwareUpdating = false;
        hideNotification(R.string.notification_title_upload, R.string.notification_firmware_transfer_failure);
        if (firmwareCallback != null) {
            firmwareCallback.showError(error);
        }
        clearFirmwareState();
    }

    private void clearFirmwareState() {
        firmwareCallback = null;
        firmwareUpdating = false;
    }

    /**
     * When connected, a fixed command is written first. The device is then removed on the server.
     * On success, the connection is torn down by force, the stored device is cleared and the
     * callback is told to start. On failure, only the converted error is reported and the stored
     * device stays.
     */
    public final void updateFirmware(final FeedbackCallback callback) {
        logger.logWithStack("DeviceManager.java:818", 4);
        if (connectionState == ConnectionState.CONNECTED) {
            logger.logWithStack("BluetoothLeService.java:817", 4);
            bluetoothService.writeCommand("#3;", true);
        }
        subscriptions.add(
                webService.execute(new RemoveDeviceTask(webService)).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).subscribeWith(
                        new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                            public void onError(Throwable e) {
                                logger.logWithStack("DeviceManager.java:839 " + e, 4);
                                callback.onError(co.welvatra.utils.FormatUtils.toWelvatraException(e));
                            }

                            public void onSuccess(Boolean value) {
                                logger.logWithStack("DeviceManager.java:829 " + value, 4);
                                scheduleDeviceInfo(true);
                                saveDevice(null);
                                callback.onStart();
                            }
                        }));
    }

    /**
     * Does nothing, and never calls back, during a firmware transfer or without an active device.
     * Example: saved 100, device 200, flags set: advertiseInterval(200, true, true) is sent and
     * onStop later saves 200. If saved and device match and both flags are set, or the user is not
     * logged in or updates are off, the callback gets onConnecting at once.
     */
    public final void checkAdvertisement(final FeedbackJourney callback) {
        if (firmwareUpdating || activeDevice == null) {
            logger.logWithStack("ignoring because: firmware update in progress " + (this.firmwareCallback != null) +
                    " or active device is null " + (activeDevice == null), 4);
            return;
        }

        int lastAdvi = settings.getLastAdviceSet();
        int deviceAdvi = activeDevice.advertisementInterval;
        boolean matchingAdvi = lastAdvi == deviceAdvi;
        boolean intervalSet = settings.isAtIntervalsSet();
        boolean reliableSet = settings.isAtReliableAdvSet();
        logger.logWithStack("lastAdviSet=" + lastAdvi + " deviceAdvi=" + deviceAdvi + " intervalSet " + intervalSet + " reliableAdvSet " + reliableSet, 4);

        if (settings.isLoggedIn() && settings.isAdvertisementUpdateEnabled() && !(matchingAdvi && intervalSet && reliableSet)) {
            deviceInfoCallback = callback;
            expectedAdvi = deviceAdvi;

            // A matching interval is sent as null so only the two flags are applied again.
            bluetoothService.advertiseInterval(matchingAdvi ? null : deviceAdvi,
                    intervalSet, reliableSet);
        } else {
            callback.onConnecting();
        }
    }

    /**
     * Looks up firmware for this app's version name and the stored device's name, so a device must
     * be stored. A null answer or a network error goes through handleFirmwareFailure. If the app's
     * own package info is missing, the error is only logged and the callback hears nothing.
     */
    public final void startFirmwareUpdate(final FeedbackView callback) {
        logger.logWithStack("DeviceManager.java:883 " + (activeDevice != null ? activeDevice.deviceState : "not connected"), 4);
        firmwareCallback = callback;
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            firmwareSubscriptions.add(webService.fetchFirmware(version, settings.getDevice().name).subscribeOn(scheduler.io()).
                    observeOn(scheduler.ui()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Firmware>() {
                        public void onError(Throwable e) {
                            handleFirmwareFailure(co.welvatra.utils.FormatUtils.toWelvatraException(e));
                        }

                        @Override
                        public void onSuccess(Firmware firmware) {
                            logger.logWithStack("DeviceManager.java:893 " + firmware, 4);
                            if (firmware != null) {
                                transferFirmware(firmware, callback);
                            } else {
                                handleFirmwareFailure(new WelvatraException("Error fetching the firmware"));
                            }
                        }
                    }));
        } catch(PackageManager.NameNotFoundException e) {
            logger.logWithStack("DeviceManager.java:907 " + e, 4);
        }
    }

    /**
     * Marks the transfer as running before the download. The download sits in
     * firmwareSubscriptions, so a connection failure cancels it. Once the bytes arrive, the
     * notification is shown and the service starts the transfer. Progress comes through
     * onTransferProgress, success through onPacket, and failure through onStart or
     * handleFirmwareFailure.
     */
    public final void transferFirmware(final Firmware firmware, final FeedbackView callback) {
        logger.logWithStack("DeviceManager.java:912 " + firmware, 4);
        firmwareCallback = callback;
        firmwareUpdating = true;
        firmwareSubscriptions.add(webService.execute(new DownloadFirmware(webService, context, firmware)).
                subscribeOn(scheduler.io()).observeOn(scheduler.ui()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver<byte[]>() {
                    public void onError(Throwable e) {
                        handleFirmwareFailure(co.welvatra.utils.FormatUtils.toWelvatraException(e));
                    }

                    @Override
                    public void onSuccess(byte[] firmware) {
                        showNotification(callback.getActivityClass(), R.string.notification_title_upload, R.string.notification_message_upload);
                        assert activeDevice != null;
                        bluetoothService.startFirmwareTransfer(firmware);
                    }
                }));
    }

    /**
     * On Android O and later, a high-importance channel keyed by the package name is created
     * before the notification. The ongoing notification opens cls with NOTIFICATION_EXTRA set.
     * Both BluetoothLeService and LocationService are started in the foreground with it, so
     * locationService and its service must exist.
     */
    protected final void showNotification(Class<?> cls, int title, int message) {
        final String CHANNEL_ID = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The user-visible name of the channel.
            String name = context.getString(R.string.notification_channel_name);
            // The user-visible description of the channel.
            String description = context.getString(R.string.notification_channel_description);

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel =
                    new NotificationChannel(CHANNEL_ID, name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(context.getColor(R.color.color_primary_dark));
            mChannel.enableVibration(true);
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(mChannel);
        }
        notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("NOTIFICATION_EXTRA", true);
        // Request code 0 and no flags, so each call points the notification at the latest
        // notificationIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationBuilder = new Notification.Builder(context)
                .setContentTitle(context.getText(title))
                .setContentText(context.getText(message))
                .setOngoing(true)
                .setSmallIcon(R.mipmap.notification_icon_b_square)
                .setContentIntent(pendingIntent);
        notificationShown = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(CHANNEL_ID);
            ContextCompat.startForegroundService(
                    context, new Intent(context, BluetoothLeService.class));
        }
        final Notification notification = notificationBuilder.build();
        bluetoothService.startForeground(notificationId, notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(
                    locationService.context, new Intent(locationService.context, LocationService.class));
        }
        locationService.service.startForeground(notificationId, notification);
    }

    /**
     * The intent is kept while a notification is shown, so the activity opened from it can still
     * read it; it is cleared once nothing is shown.
     */
    public final void resetNotificationIntent() {
        logger.logWithStack("reset notification intent " + notificationShown, 4);
        if (!notificationShown) notificationIntent = null;
    }

    /**
     * Both arguments null: the foreground notifications are removed and nothing more is shown.
     * Otherwise the same builder is reused as a dismissible notice with the given title and text
     * and posted under notificationId. Example: calibration success posts the calibration title
     * with the completion message. It does nothing if no notification is shown.
     */
    protected final void hideNotification(Integer title, Integer message) {
        if (notificationShown) {
            final boolean cancel = title == null && message == null;
            logger.logWithStack("hide notification " + cancel, 4);
            notificationShown = false;
            resetNotificationIntent();
            bluetoothService.stopForeground(true);
            locationService.service.stopForeground(true);
            if (!cancel) {
                notificationBuilder.setOngoing(false).setAutoCancel(true);
                if (title != null) notificationBuilder.setContentTitle(context.getText(title));
                if (message != null) notificationBuilder.setContentText(context.getText(message));
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }

    /**
     * Stores callback as deviceInfoCallback and asks the server for the latest firmware. It
     * reports only a strictly newer version: remote "1.00.22" gives 10022, above 10021 from
     * "1.00.21", so onFirmwareUpdateAvailable runs. Equal versions, errors or a missing device
     * state report nothing.
     */
    public final void checkFirmwareUpdate(final FeedbackJourney callback) {
        try {
            deviceInfoCallback = callback;
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            subscriptions.add(webService.fetchFirmware(version, settings.getDevice().name).subscribeOn(scheduler.io()).
                    observeOn(scheduler.ui()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Firmware>() {
                        @Override
                        public void onError(Throwable e) {
                            logger.logWithStack("DeviceManager.java:962 " + e, 4);
                        }

                        @Override
                        public void onSuccess(Firmware value) {
                            if (value != null && activeDevice != null && activeDevice.deviceState != null) {
                                Integer remoteFirmware = parseVersion(value.version);
                                Integer deviceFirmware = parseVersion(activeDevice.deviceState.firmwareVersion);
                                if (remoteFirmware != null && deviceFirmware != null && remoteFirmware > deviceFirmware) {
                                    deviceInfoCallback.onFirmwareUpdateAvailable(value);
                                }
                            }
                        }
                    }));
        } catch(PackageManager.NameNotFoundException e) {
            logger.logWithStack("DeviceManager.java:966 " + e, 4);
        }
    }

    /**
     * Drops every dot and reads the rest as a decimal integer: "1.00.21" becomes "10021", then
     * 10021. Null or empty gives null; any other non-digit character makes Integer.valueOf throw
     * NumberFormatException.
     */
    protected static Integer parseVersion(String version) {
        if (version != null && !version.isEmpty()) {
            version = version.replace(".", "");
            return Integer.valueOf(version);
        } else {
            return null;
        }
    }

    private void loadUser(io.reactivex.observers.DisposableSingleObserver<UserModel> callback) {
        logger.logWithStack("DM load user model", 4);
        // This manager is cast to JourneyManager for the call, so it must be run on an instance of
        // that type.
        subscriptions.add(webService.loadUser((JourneyManager)this, null, null).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).subscribeWith(callback));
    }

    /**
     * Chains three server calls: load the user, check the address with QueryDevicesByAddress, then
     * save the device. The saved result is stored locally and either connected through
     * handleConnectedDevice or reported through onDone. An error at any step disconnects with the
     * converted exception. A false query result is only logged and the connection is left as it
     * is.
     */
    public final void confirmDeviceAddress(final WelvatraDevice device, final boolean connect) {
        loadUser(new io.reactivex.observers.DisposableSingleObserver<UserModel>() {
            public void onError(final Throwable e) {
                logger.logWithStack("error loading user model on confirmDeviceAddress " + e, 4);
                disconnect(co.welvatra.utils.FormatUtils.toWelvatraException(e));
            }

            @Override
            public void onSuccess(UserModel user) {
                firmwareSubscriptions.add(webService.execute(new QueryDevicesByAddress(webService, device)).
                        subscribeOn(scheduler.io()).observeOn(scheduler.ui()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                    public void onError(Throwable e) {
                        logger.logWithStack("DeviceManager.java:1008 " + e.getMessage(), 4);
                        disconnect(co.welvatra.utils.FormatUtils.toWelvatraException(e));
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result) {
                            saveDeviceToServer(device, new io.reactivex.observers.DisposableSingleObserver<WelvatraDevice>() {
                                public void onError(Throwable e) {
                                    logger.logWithStack("DeviceManager.java:996 " + e, 4);
                                    disconnect(co.welvatra.utils.FormatUtils.toWelvatraException(e));
                                }

                                public void onSuccess(WelvatraDevice device) {
                                    logger.logWithStack("DeviceManager.java:988 " + device, 4);
                                    saveDevice(device);
                                    if (connect) {
                                        handleConnectedDevice(device);
                                    } else if (connectionCallback != null) {
                                        connectionCallback.onDone();
                                    }
                                }
                            });
                        } else {
                            logger.logWithStack("Should never happen", 4);
                        }
                    }
                }));
            }
        });
    }

    private void sendDeviceAddress(final WelvatraDevice device) {
        if (device != null) {
            // The stored deviceId goes through insertColons before the service connects to it; a
            // null device is ignored.
            bluetoothService.connect(co.welvatra.utils.FormatUtils.insertColons(device.deviceId));
        }
    }

    private void saveDeviceToServer(final WelvatraDevice device, io.reactivex.observers.DisposableSingleObserver<WelvatraDevice> callback) {
        subscriptions.add(webService.execute(new SaveDeviceTask(webService, device)).subscribeOn(scheduler.io()).observeOn(scheduler.ui()).subscribeWith(callback));
    }

    /**
     * Drops the Bluetooth link first, then resets the manager and reports the error through
     * handleFailure.
     */
    private void disconnect(WelvatraException error) {
        logger.logWithStack("DeviceManager.java:1023", 4);
        bluetoothService.disconnect();
        handleFailure(error);
    }

    /**
     * Resets the connection state and cancels firmware-related calls. Reporting rule: any code
     * other than 3 is reported; code 3 only when idle. Example: a forced disconnection while one
     * connection is held is silent, and at count 0 it is reported. The firmware UI takes the error
     * first, otherwise the connection callback.
     */
    private void handleFailure(WelvatraException error) {
        setActiveDevice(null);
        lastDeviceInfoDate = null;
        deviceInfoStarted = false;
        firmwareSubscriptions.clear();
        connectionState = ConnectionState.DISCONNECTED;
        if (error.code != 3 || isIdle() && error.code != 11) {
            if (firmwareCallback != null) {
                handleFirmwareFailure(error);
            } else if (connectionCallback != null) {
                connectionCallback.onError(error);
            }
        }
    }

    private void sendDeviceSettings(DeviceState state) {
        logger.logWithStack("DeviceManager.java:1063", 4);
        bluetoothService.sendDeviceSettings(state);
    }

    /**
     * Sends the auto sync command, which restarts reporting after calibration errors and before
     * forced disconnection.
     */
    public final void sendCalibrationStart() {
        logger.logWithStack("DeviceManager.java:1068", 4);
        bluetoothService.sendAutoSyncCommand();
    }

    public final void enableCalibrationMode() {
        logger.logWithStack("DeviceManager.java:1073", 4);
        calibrationModeEnabled = true;
    }

    /**
     * Sends the auto sync command before the flag is cleared.
     */
    public final void disableCalibrationMode() {
        logger.logWithStack("DeviceManager.java:1078", 4);
        sendCalibrationStart();
        calibrationModeEnabled = false;
    }

    /**
     * Command strings in this group are "&0" (or "&1" in sendSettingsOne), a heading from
     * headingFor padded to three digits, and fixed digits; some methods insert a second padded
     * heading.
     */
    public final void sendSettingsThree() {
        logger.logWithStack("DeviceManager.java:1084", 4);
        logger.logWithStack("BluetoothLeService.java:846", 4);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(bluetoothService.headingFor(0)))
                + "100000120100100;");
    }

    public final void sendDefaultSettings() {
        logger.logWithStack("DeviceManager.java:1089", 4);
        logger.logWithStack("BluetoothLeService.java:863", 4);
        // Only the second heading depends on settingsDefault: the raw 270 when true, otherwise
        // headingFor(270); the first heading is always headingFor(270).
        final int heading = settingsDefault ? 270 : bluetoothService.headingFor(270);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(bluetoothService.headingFor(270)))
                + "100" + FormatUtils.pad3Digits(Integer.valueOf(heading)) + "060100100;");
    }

    public final void sendSettingsFour() {
        logger.logWithStack("DeviceManager.java:1094", 4);
        logger.logWithStack("BluetoothLeService.java:882", 4);
        final int heading = bluetoothService.headingFor(270);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(heading))
                + "100" + FormatUtils.pad3Digits(Integer.valueOf(heading)) + "010100100;");
    }

    public final void sendSettingsFive() {
        logger.logWithStack("DeviceManager.java:1099", 4);
        logger.logWithStack("BluetoothLeService.java:902", 4);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(bluetoothService.headingFor(0)))
                + "100000120100100;");
    }

    public final void sendSettingsSix() {
        logger.logWithStack("DeviceManager.java:1104", 4);
        logger.logWithStack("BluetoothLeService.java:922", 4);
        // Follows sendDefaultSettings with 30 in place of 270.
        final int heading = settingsDefault ? 30 : bluetoothService.headingFor(30);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(bluetoothService.headingFor(30)))
                + "100" + FormatUtils.pad3Digits(Integer.valueOf(heading)) + "060100100;");
    }

    public final void sendSettingsSeven() {
        logger.logWithStack("DeviceManager.java:1109", 4);
        logger.logWithStack("BluetoothLeService.java:941", 4);
        final int heading = bluetoothService.headingFor(30);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(heading))
                + "100" + FormatUtils.pad3Digits(Integer.valueOf(heading)) + "010100100;");
    }

    public final void sendSettingsOne() {
        logger.logWithStack("DeviceManager.java:1114", 4);
        logger.logWithStack("BluetoothLeService.java:960", 4);
        bluetoothService.sendCommand("&1" + FormatUtils.pad3Digits(Integer.valueOf(bluetoothService.headingFor(0)))
                + "100000120100100;");
    }

    public final void sendSettingsTwo() {
        logger.logWithStack("DeviceManager.java:1119", 4);
        logger.logWithStack("BluetoothLeService.java:977", 4);
        // Combines the 30 and 270 headings: the 30 heading goes first, then the 270 heading.
        final int heading30 = bluetoothService.headingFor(30);
        final int heading270 = bluetoothService.headingFor(270);
        bluetoothService.sendCommand("&0" + FormatUtils.pad3Digits(Integer.valueOf(heading30))
                + "100" + FormatUtils.pad3Digits(Integer.valueOf(heading270)) + "010100100;");
    }

    /**
     * Fixed command strings without headings, sent through writeCommand instead of sendCommand.
     */
    public final void sendPresetA() {
        logger.logWithStack("DeviceManager.java:1124", 4);
        logger.logWithStack("BluetoothLeService.java:999", 4);
        bluetoothService.writeCommand("&0100010000999100999;", true);
    }

    public final void sendPresetB() {
        logger.logWithStack("DeviceManager.java:1129", 4);
        logger.logWithStack("BluetoothLeService.java:1004", 4);
        bluetoothService.writeCommand("&0100001000999100999;", true);
    }

    public enum ConnectionState {CONNECTED, CONNECTING, DISCONNECTED}

    protected final void sendPhaseTwoStart() {
        logger.logWithStack("DeviceManager.java:1134", 4);
        logger.logWithStack("BluetoothLeService.java:1059", 4);
        bluetoothService.writeCommand("$2;", true);
        // Also stamps the service's lastMessageDate at the moment the command is written.
        bluetoothService.lastMessageDate = new Date();
    }

    protected final void sendPhaseEndStop() {
        logger.logWithStack("DeviceManager.java:1139", 4);
        bluetoothService.sendPhaseEndStopCommand();
    }

    protected final void sendDeviceMessage(JourneyInstructions message) {
        logger.logWithStack("DeviceManager.java:1144", 4);
        bluetoothService.sendJourneyInstructions(message);
    }

    /**
     * Empty hook that scheduleDeviceInfo calls just before a forced disconnection; subclasses may
     * override it.
     */
    public void onAttemptEnd() {}

    /**
     * Holds the state from the next transfer. onDeviceState sets deviceState (possibly null) just
     * before calling run.
     */
    private class DeviceStateTask implements Runnable {
        DeviceState deviceState;

        /**
         * Does nothing by default; the anonymous subclasses in onCalibrationReading and
         * onDisconnected supply the confirmation logic.
         */
        public void run() {
        }
    }
}
