// Stand-in for Firebase Instance ID (not served here): a token made once per install, kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        // no caller passes a context, so the running application's is used
        SharedPreferences prefs = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is a random UUID made and kept on the device, whereas Firebase's token is
            // issued by its messaging backend.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        String made = token;
        InstanceIdResult result = () -> made;
        return Tasks.forResult(result);
    }
}
