/*
 * Stores offline journeys as files in an app-private directory. One shared instance holds the
 * context, logger, preferences and cloud API, and builds RxJava Singles whose subscribe methods
 * call back into readJourney, saveOfflineJourney and getJourneyDirectory. Journeys are written as
 * JSON maps built field by field. Reading accepts that JSON or, for any other file name, an older
 * Java-serialized Journey that is converted into JourneyData. Saving also clears the upload flag
 * and hands the file to the cloud API, and loaded routes without stored estimates get them from
 * computeDistance.
 */
package co.welvatra.logic.journey;

import android.annotation.SuppressLint;
import android.content.Context;

import co.welvatra.logic.model.Address;
import co.welvatra.logic.model.FavouriteAddress;
import co.welvatra.logic.model.FullAddress;
import co.welvatra.logic.model.Journey;
import co.welvatra.logic.model.JourneyData;
import co.welvatra.logic.route.GeoPoint;
import co.welvatra.logic.route.SerializableRouteInfo;
import co.welvatra.logic.web.CloudApi;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;

import com.google.gson.Gson;
import com.skobbler.ngx.SKMaps;
import com.skobbler.ngx.routing.SKRouteAdvice;
import com.skobbler.ngx.routing.SKRouteManager;
import com.skobbler.ngx.routing.SKRouteSettings;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JourneyDataManager {

    @SuppressLint("StaticFieldLeak")
    private static JourneyDataManager instance = null;

    private final Context context;

    public final FileLogger logger;
    public final AppPreferences prefs;
    public final CloudApi webApi;


    /**
     * Only the first call uses its arguments to build the instance; later calls return that same
     * instance and ignore what they are given.
     */
    public static JourneyDataManager getInstance(Context context, FileLogger logger, AppPreferences prefs, CloudApi webApi) {
        if (instance == null) {
            instance = new JourneyDataManager(context, logger, prefs, webApi);
        }
        return instance;
    }

    private JourneyDataManager(Context context, FileLogger logger, AppPreferences prefs, CloudApi webApi) {
        this.context = context;
        this.logger = logger;
        this.prefs = prefs;
        this.webApi = webApi;
    }

    /**
     * Replaces routeInfo.advices with the positions of the map SDK's turn advices for
     * routeInfo.routeId, requested in kilometre/metre units, as GeoPoints in advice order.
     */
    public void loadAdvices(SerializableRouteInfo routeInfo) {
        logger.logWithStack("JourneyDataManager.java:60 " + routeInfo, 4);
        List<SKRouteAdvice> advices = SKRouteManager
                .getInstance()
                .getAdviceListForRouteByUniqueId(routeInfo.routeId, SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS);

        // A null advice list becomes a zero-length array, so the loop never calls get on null and
        // routeInfo.advices is set to an empty array rather than null.
        int numAdvices = advices == null ? 0 : advices.size();
        GeoPoint[] adviceLocations = new GeoPoint[numAdvices];
        for (int i = 0; i < adviceLocations.length; i++) {
            SKRouteAdvice advice = advices.get(i);
            adviceLocations[i] = new GeoPoint(
                    advice.getAdvicePosition().getLatitude(),
                    advice.getAdvicePosition().getLongitude());
        }
        routeInfo.advices = adviceLocations;
    }

    /**
     * Overwrites the file named by journeyData.jsonFileName() with a flat JSON object. The keys
     * must match those read back in journeyFromMap. viaPoints and userId are not written.
     */
    public void saveOfflineJourney(JourneyData journeyData) {
        File dir = getJourneyDirectory();
        File outputFile = new File(dir, journeyData.jsonFileName());
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream);
            Gson gson = new Gson();

            Map<String, Object> data = new HashMap<>();
            data.put("welvatraId", journeyData.welvatraId);
            data.put("fromText", journeyData.addressFrom.address);
            data.put("fromShortText", journeyData.addressFrom.addressShort);
            data.put("fromLatitude", journeyData.addressFrom.latitude);
            data.put("fromLongitude", journeyData.addressFrom.longitude);
            data.put("toText", journeyData.addressTo.address);
            data.put("toShortText", journeyData.addressTo.addressShort);
            data.put("toLatitude", journeyData.addressTo.latitude);
            data.put("toLongitude", journeyData.addressTo.longitude);
            data.put("label", journeyData.label);
            data.put("routeId", journeyData.activeRoute.routeId);
            data.put("estimatedTime", journeyData.activeRoute.estimatedTime);
            data.put("estimatedDistance", journeyData.activeRoute.estimatedDistance);
            data.put("advices", pointsToMaps(journeyData.activeRoute.advices));
            data.put("points", pointsToMaps(journeyData.activeRoute.routePoints));
            data.put("routeMode", journeyData.activeRoute.mode);

            // The writer is closed before the stream so its buffered characters reach the file.
            gson.toJson(data, Map.class, writer);
            writer.close();
            fileOutputStream.close();

            // A file named exactly after the label is removed, so that journey is not listed a
            // second time by a directory scan after the JSON copy is written.
            final File oldTextFile = new File(getJourneyDirectory(), journeyData.label);
            if (oldTextFile.exists()) {
                oldTextFile.delete();
            }

        } catch (IOException e) {
            logger.logWithStack("saveOfflineJourney error" + e, 4);
        }

        // new content: uploaded again even if an earlier version was (a rename keeps the file name)
        prefs.setOfflineJourneyUpload(outputFile.getName(), null);
        webApi.uploadOfflineJourney(outputFile);
    }

    /**
     * Rebuilds a JourneyData from a map parsed from JSON. Numbers are cast through Number because
     * Gson parses untyped numbers as Double. viaPoints and userId are left unset.
     */
    private static JourneyData journeyFromMap(Map data) {
        JourneyData journeyData = new JourneyData();

        journeyData.welvatraId = (String) data.get("welvatraId");
        journeyData.label = (String) data.get("label");

        Address addressFrom = new Address();
        addressFrom.address = (String) data.get("fromText");
        addressFrom.addressShort = (String) data.get("fromShortText");
        addressFrom.latitude = ((Number) data.get("fromLatitude")).doubleValue();
        addressFrom.longitude = ((Number) data.get("fromLongitude")).doubleValue();
        journeyData.addressFrom = addressFrom;

        Address addressTo = new Address();
        addressTo.address = (String) data.get("toText");
        addressTo.addressShort = (String) data.get("toShortText");
        addressTo.latitude = ((Number) data.get("toLatitude")).doubleValue();
        addressTo.longitude = ((Number) data.get("toLongitude")).doubleValue();
        journeyData.addressTo = addressTo;

        final SerializableRouteInfo routeInfo = new SerializableRouteInfo();
        routeInfo.routeId = ((Number) data.get("routeId")).intValue();
        routeInfo.advices = pointsFromMaps((List<Map<String, Object>>) data.get("advices"));
        routeInfo.routePoints = pointsFromMaps((List<Map<String, Object>>) data.get("points"));
        // Files without estimatedTime are assumed to lack estimatedDistance as well, so both
        // values are recomputed from the route points.
        if (data.containsKey("estimatedTime")) {
            routeInfo.estimatedTime = ((Number) data.get("estimatedTime")).doubleValue();
            routeInfo.estimatedDistance = ((Number) data.get("estimatedDistance")).doubleValue();
        } else {
            computeDistance(routeInfo);
        }
        // Files without a routeMode get the SDK's fastest-bicycle mode.
        if (data.containsKey("routeMode")) {
            routeInfo.mode = ((Number) data.get("routeMode")).intValue();
        } else {
            routeInfo.mode = SKRouteSettings.SKRouteMode.BICYCLE_FASTEST.getValue();
        }
        // The loaded route becomes both the only calculated route and the active one.
        journeyData.calculatedRoutes = Collections.singletonList(routeInfo);
        journeyData.activeRoute = routeInfo;

        return journeyData;
    }

    /**
     * Turns a list of latitude/longitude maps into a GeoPoint array of the same length and order.
     */
    private static GeoPoint[] pointsFromMaps(List<Map<String, Object>> maps) {
        List<GeoPoint> result = new ArrayList<>();
        for (Map<String, Object> point : maps) {
            result.add(new GeoPoint(
                    ((Number) point.get("latitude")).doubleValue(),
                    ((Number) point.get("longitude")).doubleValue()));
        }
        return result.toArray(new GeoPoint[maps.size()]);
    }

    /**
     * A null array is written as an empty list, so the JSON always holds an array. On reading,
     * pointsFromMaps turns it into a zero-length array, not null.
     */
    private static List<Map<String, Object>> pointsToMaps(GeoPoint[] points) {
        if (points == null) {
            return new ArrayList<>();
        }
        final List<Map<String, Object>> result = new ArrayList<>();
        for (GeoPoint point : points) {
            final Map<String, Object> map = new HashMap<>();
            map.put("latitude", point.latitude);
            map.put("longitude", point.longitude);
            result.add(map);
        }
        return result;
    }

    /**
     * Deferred: the file is read only when the returned Single is subscribed, and again on each
     * new subscription.
     */
    public Single<JourneyData> getJourney(String name) {
        logger.logWithStack("JourneyDataManager.java:167", 4);
        return Single.create(new LoadJourneyOnSubscribe(this, name));
    }

    /**
     * Returns null instead of throwing when the file cannot be read or parsed.
     */
    public JourneyData readJourney(File file) {
        JourneyData journey = null;
        // The format is chosen by file name only: a ".json" suffix means a Gson map, and any other
        // name is read as a serialized Journey.
        if (file.getName().endsWith(".json")) {
            // new format
            try {
                FileReader reader = new FileReader(file);
                Gson gson = new Gson();
                Map data = gson.fromJson(reader, Map.class);
                journey = journeyFromMap(data);
                reader.close();
            } catch (IOException e) {
                logger.logWithStack("error loading journey " + file + " error " + e + " " + Arrays.toString(e.getStackTrace()), 4);
            }
        } else {
            // old format
            try {
                // Older format: the Journey is deserialized and its fields are copied across, with
                // each address passed through toPlace. The user id is taken from the cloud API
                // because it was not stored with the journey.
                FileInputStream fin = new FileInputStream(file);
                ObjectInputStream inputStream = new ObjectInputStream(fin);
                Journey legacyJourney = (Journey) inputStream.readObject();
                inputStream.close();
                fin.close();

                new StringBuilder("legacy journey ").append(legacyJourney);
                FileLogger.flush();

                journey = new JourneyData();
                journey.addressFrom = toPlace(legacyJourney.addressFrom);
                journey.addressTo = toPlace(legacyJourney.addressTo);
                journey.welvatraId = legacyJourney.welvatraId;
                journey.label = legacyJourney.name;
                journey.calculatedRoutes = legacyJourney.calculatedRoutes;
                journey.viaPoints = legacyJourney.viaPoints;
                journey.userId = webApi.getUserId();

            } catch (ClassNotFoundException e) {
                // When the stored class can no longer be resolved, the file is deleted, so later
                // scans do not meet it again.
                boolean delete = file.delete();
                logger.logWithStack("error loading journey " + file + " error " + e + " removed file " + delete, 4);
            } catch (IOException e) {
                logger.logWithStack("error loading journey " + file + " error " + e + " " + Arrays.toString(e.getStackTrace()), 4);
            }
        }
        return journey;
    }

    /**
     * Keeps the favourite distinction of the older address: favourites become FavouriteAddress
     * with their label, and all others become plain Address.
     */
    private static Address toPlace(FullAddress fullAddress) {
        if (!fullAddress.isFavourite) {
            return new Address(fullAddress.address, fullAddress.addressShort, fullAddress.latitude, fullAddress.longitude, fullAddress.welvatraId);
        } else {
            return new FavouriteAddress(fullAddress.label, fullAddress.address, fullAddress.addressShort, fullAddress.latitude, fullAddress.longitude, fullAddress.welvatraId);
        }
    }

    /**
     * Deferred like getJourney. The rename happens through a re-save when the Single is
     * subscribed.
     */
    public Single<String> renameJourney(String name, String newName) {
        return Single.create(new RenameJourneyOnSubscribe(this, name, newName));
    }

    public Single<String> deleteJourney(String name) {
        return Single.create(new DeleteJourneyOnSubscribe(this, name));
    }

    /**
     * Deferred. Each subscription scans the directory again.
     */
    public Single<List<JourneyData>> loadAllJourneys() {
        logger.logWithStack("JourneyDataManager.java:182", 4);
        return Single.create(new LoadAllJourneysOnSubscribe(this));
    }

    /**
     * Creates "offline-journeys" under the app's files directory if it is missing, on every call,
     * so callers can build file paths in it directly.
     */
    public File getJourneyDirectory() {
        File dir = new File(context.getFilesDir(), "offline-journeys");
        dir.mkdirs();
        return dir;
    }

    /**
     * Sets estimatedDistance to the sum of WGS84 geodesic lengths, in metres, between consecutive
     * route points. With fewer than two points the loop does not run and both results are 0.
     */
    public static void computeDistance(SerializableRouteInfo routeInfo) {
        double distance = 0;
        GeoPoint[] points = routeInfo.routePoints;
        net.sf.geographiclib.Geodesic geodesic = net.sf.geographiclib.Geodesic.WGS84;
        for (int i = 0; i < points.length - 1; i++) {
            GeoPoint p0 = points[i];
            GeoPoint p1 = points[i + 1];
            double d = geodesic.InverseLine(p0.latitude, p0.longitude, p1.latitude, p1.longitude).Distance();
            distance += d;
        }
        // Example: a 1300 m route gives 1300 / 3.6111 ≈ 360, that is, an estimatedTime of 360
        // seconds.
        routeInfo.estimatedDistance = distance;
        // 13 km/h in m/s
        routeInfo.estimatedTime = distance / 3.611111111111111;
    }

}
