/*
 * Converts between the user profile model and the plain maps kept in the user document, and builds
 * the maps written for devices, parking spots and saved places. Writers leave out most optional
 * fields when they are null. Device and parking builders take a key prefix: an empty prefix yields
 * a nested map, while a prefix such as "device." yields dotted field paths for a partial update.
 * Apart from the constructor every method is static, and none reads the logger.
 */
package co.welvatra.logic.web;

import android.graphics.Color;
import android.net.Uri;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.WelvatraDevice;
import co.welvatra.logic.model.DeviceSettings;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.RecentSearchAddress;
import co.welvatra.logic.model.UserModel;
import co.welvatra.logic.web.social.AuthProvider;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.FormatUtils;

import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class ProfileMapper {

    /**
     * Created on the first getInstance call; later calls return it unchanged and ignore the logger
     * they pass.
     */
    private static ProfileMapper instance;

    private FileLogger logger;

    private ProfileMapper(FileLogger logger) {
        this.logger = logger;
    }

    public static ProfileMapper getInstance(FileLogger logger) {
        if (instance == null) {
            instance = new ProfileMapper(logger);
        }
        return instance;
    }

    /**
     * Email and display name go through the constructor; uid, photo url and the provider id,
     * mapped by AuthProvider.fromValue, follow. profilePhotoName, device and the other stored
     * fields stay unset.
     */
    public static UserModel userFromFirebase(FirebaseUser user) {
        UserModel model = new UserModel(user.getEmail(), user.getDisplayName());
        model.userId = user.getUid();
        model.profilePhotoUri = user.getPhotoUrl();
        model.authProvider = AuthProvider.fromValue(user.getProviderId());
        return model;
    }

    /**
     * email and migrated are always put, even when email is null, and the photo uri is stored in
     * its string form. device and lastParked are nested with an empty prefix, so their inner keys
     * are plain. tokensFCM is copied from the set into a new list.
     */
    public static Map<String, Object> userToMap(UserModel user) {
        Map<String, Object> userMap = new HashMap<>();

        userMap.put("email", user.email);
        userMap.put("migrated", user.migrated);

        if (user.profilePhotoUri != null) {
            userMap.put("photoUrl", user.profilePhotoUri.toString());
        }
        if (user.profilePhotoName != null) {
            userMap.put("photoName", user.profilePhotoName);
        }
        if (user.name != null) {
            userMap.put("name", user.name);
        }
        if (user.device != null) {
            Map<String, Object> deviceMap = deviceToMap(user.device, "");
            userMap.put("device", deviceMap);
        }
        if (user.lastParked != null) {
            Map<String, Object> parkingMap = lastParkedToMap(user.lastParked, "");
            userMap.put("lastParked", parkingMap);
        }
        if (user.tokensFCM != null) {
            userMap.put("tokensFCM", new ArrayList<>(user.tokensFCM));
        }
        return userMap;
    }

    /**
     * name, email and migrated are always overwritten; name and email become null if absent, and
     * migrated becomes false. Every other field changes only when its key is present, so its
     * earlier value is kept otherwise.
     */
    public static UserModel fillUserFromMap(UserModel user, Map<String, Object> input) {
        user.name = (String) input.get("name");
        user.email = (String) input.get("email");
        user.migrated = Boolean.TRUE.equals(input.get("migrated"));
        if (input.containsKey("photoUrl")) {
            user.profilePhotoUri = Uri.parse((String) input.get("photoUrl"));
        }
        if (input.containsKey("photoName")) {
            user.profilePhotoName = (String) input.get("photoName");
        }
        // A present lastParked key replaces the old location with a new Address that holds only
        // the two coordinates.
        if (input.containsKey("lastParked")) {
            // Both coordinates are cast to Double, so the nested map must hold them as double
            // values.
            Map<String, Object> parking = (Map<String, Object>) input.get("lastParked");
            Address parkingLocation = new Address();
            parkingLocation.latitude = (Double) parking.get("latitude");
            parkingLocation.longitude = (Double) parking.get("longitude");
            user.lastParked = parkingLocation;
        }
        if (input.containsKey("device")) {
            Map<String, Object> deviceMap = (Map<String, Object>) input.get("device");
            WelvatraDevice device = new WelvatraDevice();
            // The stored address has no colons; insertColons restores the id form that deviceToMap
            // stripped with removeColons.
            device.deviceId = FormatUtils.insertColons((String) deviceMap.get("address"));
            device.name = (String) deviceMap.get("name");
            if (deviceMap.containsKey("advi")) {
                // The value arrives as a generic Number (Firestore reads whole numbers as Long),
                // so it is narrowed with intValue.
                device.advertisementInterval = ((Number) deviceMap.get("advi")).intValue();
            }
            if (deviceMap.containsKey("latestFirmware")) {
                device.firmwareVersion = (String) deviceMap.get("latestFirmware");
            }

            // A non-null accellerometerTreshold stands for the whole settings block. Once it is
            // present, the other eighteen setting keys are read too, and each must exist, or
            // unboxing a null Number throws.
            if (deviceMap.get("accellerometerTreshold")!=null) {
                // Each color is rebuilt from three 0–255 channels with Color.rgb, which gives an
                // opaque color. Example: red 255, green 128 and blue 0 give 0xFFFF8000. The
                // argument order follows the DeviceSettings constructor, not the key order used in
                // deviceToMap.
                DeviceSettings deviceSettings = new DeviceSettings(
                        Color.rgb(((Number) deviceMap.get("turnColorRed")).intValue(),
                                ((Number) deviceMap.get("turnColorGreen")).intValue(),
                                ((Number) deviceMap.get("turnColorBlue")).intValue()),
                        Color.rgb(((Number) deviceMap.get("errorColorRed")).intValue(),
                                ((Number) deviceMap.get("errorColorGreen")).intValue(),
                                ((Number) deviceMap.get("errorColorBlue")).intValue()),
                        Color.rgb(((Number) deviceMap.get("compassColorRed")).intValue(),
                                ((Number) deviceMap.get("compassColorGreen")).intValue(),
                                ((Number) deviceMap.get("compassColorBlue")).intValue()),
                        ((Number) deviceMap.get("brightnessLevel")).intValue(),
                        ((Number) deviceMap.get("soundLevel")).intValue(),
                        ((Number) deviceMap.get("turnSoonTreshold")).intValue(),
                        ((Number) deviceMap.get("turnNowTreshold")).intValue(),
                        ((Number) deviceMap.get("arrivingTreshold")).intValue(),
                        ((Number) deviceMap.get("arrivedTreshold")).intValue(),
                        ((Number) deviceMap.get("hearthbeatTreshold")).intValue(),
                        ((Number) deviceMap.get("animationType")).intValue(),
                        ((Number) deviceMap.get("accellerometerTreshold")).intValue(),
                        ((Number) deviceMap.get("piezoTreshold")).intValue());

                device.remoteSettings = deviceSettings;
            }

            // A present device key replaces the earlier device entirely. Fields absent from the
            // map, such as firmwareVersion or remoteSettings, keep a new WelvatraDevice's defaults
            // rather than the previous device's values.
            user.device = device;
        }
        if (input.containsKey("tokensFCM")) {
            // The stored list becomes a set, so duplicate tokens collapse to one.
            user.tokensFCM = new HashSet<>((List<String>) input.get("tokensFCM"));
        }
        return user;
    }

    /**
     * Every key starts with keyPrefix. address, name and advi are always written, name even when
     * null; firmware and the nineteen setting entries are written only when set. Removing colons
     * here pairs with insertColons in fillUserFromMap.
     */
    public static Map<String, Object> deviceToMap(WelvatraDevice device, String keyPrefix) {
        Map<String, Object> deviceMap = new HashMap<>();
        deviceMap.put(keyPrefix + "address", FormatUtils.removeColons(device.deviceId));
        deviceMap.put(keyPrefix + "name", device.name);
        deviceMap.put(keyPrefix + "advi", device.advertisementInterval);
        if (device.firmwareVersion != null) {
            deviceMap.put(keyPrefix + "latestFirmware", device.firmwareVersion);
        }
        if (device.remoteSettings != null) {
            DeviceSettings settings = device.remoteSettings;
            Map<String, Object> settingMap = new HashMap<>();
            settingMap.put(keyPrefix + "accellerometerTreshold", settings.accellerometerThreshold);
            // animationType is stored as the enum ordinal, so reordering that enum's constants
            // changes what saved values mean.
            settingMap.put(keyPrefix + "animationType", settings.animationType.ordinal());
            settingMap.put(keyPrefix + "arrivedTreshold", settings.arrivedThreshold);
            settingMap.put(keyPrefix + "arrivingTreshold", settings.arrivingThreshold);
            settingMap.put(keyPrefix + "brightnessLevel", settings.brightnessLevel);
            // Colors are split with Color.red, green and blue, each 0–255, and alpha is not
            // stored. Example: a compass color 0xFFFF8000 is written as blue 0, green 128 and red
            // 255.
            settingMap.put(keyPrefix + "compassColorBlue", Color.blue(settings.compassColor));
            settingMap.put(keyPrefix + "compassColorGreen", Color.green(settings.compassColor));
            settingMap.put(keyPrefix + "compassColorRed", Color.red(settings.compassColor));
            settingMap.put(keyPrefix + "errorColorBlue", Color.blue(settings.errorColor));
            settingMap.put(keyPrefix + "errorColorGreen", Color.green(settings.errorColor));
            settingMap.put(keyPrefix + "errorColorRed", Color.red(settings.errorColor));
            settingMap.put(keyPrefix + "hearthbeatTreshold", settings.hearthBeatThreshold);
            settingMap.put(keyPrefix + "piezoTreshold", settings.piezoThreshold);
            settingMap.put(keyPrefix + "soundLevel", settings.soundLevel);
            settingMap.put(keyPrefix + "turnColorBlue", Color.blue(settings.turnColor));
            settingMap.put(keyPrefix + "turnColorGreen", Color.green(settings.turnColor));
            settingMap.put(keyPrefix + "turnColorRed", Color.red(settings.turnColor));
            settingMap.put(keyPrefix + "turnNowTreshold", settings.turnNowThreshold);
            settingMap.put(keyPrefix + "turnSoonTreshold", settings.turnSoonThreshold);
            deviceMap.putAll(settingMap);
        }
        return deviceMap;
    }

    /**
     * A null location throws on the field read; userToMap and SaveParkTask both check for null
     * before calling.
     */
    public static Map<String, Object> lastParkedToMap(Address parkingLocation, String keyPrefix) {
        Map<String, Object> parking = new HashMap<>();
        parking.put(keyPrefix + "latitude", parkingLocation.latitude);
        parking.put(keyPrefix + "longitude", parkingLocation.longitude);
        return parking;
    }

    /**
     * Only the document id is set before filling, so fields missing from the map keep the
     * UserModel defaults.
     */
    public static UserModel userFromMap(Map<String, Object> input, String userId) {
        UserModel user = new UserModel();
        user.userId = userId;

        return fillUserFromMap(user, input);
    }

    /**
     * label and both address texts are optional. Coordinates and welvatraId are always written.
     */
    public static Map<String, Object> placeToMap(FavouriteAddress position) {
        Map<String, Object> coordinates = new HashMap<>();
        if (position.label != null) {
            coordinates.put("label", position.label);
        }
        if (position.address != null) {
            coordinates.put("address", position.address);
        }
        if (position.addressShort != null) {
            coordinates.put("addressShort", position.addressShort);
        }
        coordinates.put("latitude", position.latitude);
        coordinates.put("longitude", position.longitude);
        coordinates.put("welvatraId", position.welvatraId);

        return coordinates;
    }

    /**
     * Same layout as placeToMap but without label, and it adds lastUsed, which is always written.
     */
    public static Map<String, Object> savedPlaceToMap(RecentSearchAddress position) {
        Map<String, Object> coordinates = new HashMap<>();
        if (position.address != null) {
            coordinates.put("address", position.address);
        }
        if (position.addressShort != null) {
            coordinates.put("addressShort", position.addressShort);
        }
        coordinates.put("latitude", position.latitude);
        coordinates.put("longitude", position.longitude);
        coordinates.put("welvatraId", position.welvatraId);
        coordinates.put("lastUsed", position.lastUsed);

        return coordinates;
    }
}
