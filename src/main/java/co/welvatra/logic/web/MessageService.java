/*
 * Firebase Cloud Messaging service that stores refreshed tokens and logs what it receives.
 * onNewToken adds each new token to the tokensFCM string set in shared preferences, so earlier
 * tokens are kept alongside it. Incoming messages and server-side deletions are only written to
 * the log, and nothing is shown to the user.
 */
package co.welvatra.logic.web;

import android.content.SharedPreferences;

import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashSet;
import java.util.Set;

public class MessageService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        FileLogger.log("new token " + token);
        AppPreferences session = AppPreferences.instance;
        // AppPreferences.instance is null until preferences have been created elsewhere; in that
        // case the token is only logged, not stored.
        if (session != null) {
            Set<String> tokensFCM = session.prefs.getStringSet("tokensFCM", new HashSet<>());
            tokensFCM.add(token);
            SharedPreferences.Editor editor = session.prefs.edit();
            editor.putStringSet("tokensFCM", tokensFCM);
            editor.apply();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        FileLogger.log("From: " + message.getFrom());

        if (message.getData().size() > 0) {
            FileLogger.log("Message data payload: " + message.getData());
        }

        if (message.getNotification() != null) {
            FileLogger.log("Message Notification Title: " + message.getNotification().getTitle()
                    + " Body: " + message.getNotification().getBody());
        }
    }

    @Override
    public void onDeletedMessages() {
        FileLogger.log("Messages deleted");
    }
}
