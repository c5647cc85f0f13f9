// Stand-in for Firebase Cloud Functions' HttpsCallableReference (not served here): searchAddress and placeDetails answer from places.json, migrateUser marks Users/{userId} migrated.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpsCallableReference {
    private static List<Place> places;

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** One entry of places.json. */
    private static final class Place {
        String place_id;
        String description;
        double lat;
        double lng;
    }

    @SuppressWarnings("unchecked")
    public Task<HttpsCallableResult> call(Object data) {
        Map<String, Object> in = (Map<String, Object>) data;
        // Only these three names answer here, and the task is already complete, unlike Cloud
        // Functions, which calls the deployed function over HTTPS and completes later.
        switch (name) {
            case "searchAddress":
                return searchAddress(String.valueOf(in.get("text")));
            case "placeDetails":
                return placeDetails((String) in.get("placeId"));
            case "migrateUser":
                return migrateUser((String) in.get("userId"));
            default:
                return Tasks.forException(notFound("No function " + name));
        }
    }

    /** Places whose description holds the text, ignoring case, in the autocomplete shape. */
    private static Task<HttpsCallableResult> searchAddress(String text) {
        List<Map<String, Object>> results = new ArrayList<>();
        for (Place place : places()) {
            if (place.description.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                Map<String, Object> result = new HashMap<>();
                result.put("description", place.description);
                result.put("place_id", place.place_id);
                results.add(result);
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("query", text);
        out.put("results", results);
        return Tasks.forResult(new HttpsCallableResult(out));
    }

    /** The place's coordinates in the place details shape. */
    private static Task<HttpsCallableResult> placeDetails(String placeId) {
        for (Place place : places()) {
            if (place.place_id.equals(placeId)) {
                Map<String, Object> location = new HashMap<>();
                location.put("lat", place.lat);
                location.put("lng", place.lng);
                Map<String, Object> out = new HashMap<>();
                out.put("geometry", Collections.singletonMap("location", location));
                return Tasks.forResult(new HttpsCallableResult(out));
            }
        }
        return Tasks.forException(notFound("No place " + placeId));
    }

    /** Sets migrated on the user's document and answers with the document. */
    private static Task<HttpsCallableResult> migrateUser(String userId) {
        DocumentReference user = FirebaseFirestore.getInstance().collection("Users").document(userId);
        Map<String, Object> migrated = new HashMap<>();
        migrated.put("migrated", true);
        // the store's tasks are complete when returned
        if (!user.update(migrated).isSuccessful()) {
            return Tasks.forException(notFound("No user " + userId));
        }
        return Tasks.forResult(new HttpsCallableResult(user.get().getResult().getData()));
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            Place[] read = new Gson().fromJson(new InputStreamReader(
                    HttpsCallableReference.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8), Place[].class);
            places = Arrays.asList(read);
        }
        return places;
    }

    private static FirebaseFunctionsException notFound(String message) {
        return new FirebaseFunctionsException(message, FirebaseFunctionsException.Code.NOT_FOUND, null);
    }
}
