/*
 * Gives the background-job tests an app that starts as after a new install. install wipes files
 * and preferences, restarts the host and application, signs in (creating the account and its user
 * document if asked) and returns a new BaseInjectable. stored asks the Storage replacement whether
 * it holds a file. pump runs the main looper while real time passes, and the tests call it between
 * steps and in polling loops.
 */
package co.welvatra.logic.web;

import android.app.Application;
import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import java.io.File;

import org.robolectric.RuntimeEnvironment;

import co.welvatra.Host;
import co.welvatra.logic.model.UserModel;
import co.welvatra.utils.BaseInjectable;
import co.welvatra.utils.MyApp;

/** For the background-job tests: the app installed afresh and signed in, its objects as the app's graph joins them. */
final class FreshInstall {
    private FreshInstall() {
    }

    /**
     * Nothing kept on the phone (files, preferences), new app singletons and graph; the servers keep their state.
     * Signs in to the account, which is made first (with its Users document, as sign-up writes it) if asked.
     */
    static BaseInjectable install(String email, boolean newAccount) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        wipe(context.getFilesDir());
        String[] prefs = new File(context.getDataDir(), "shared_prefs").list();
        // list returns null when the directory is absent, which is treated as no files.
        for (String file : prefs == null ? new String[0] : prefs) {
            // Each preference file is named after its store plus .xml; commit writes the clear
            // synchronously, so it is done before the app starts again.
            context.getSharedPreferences(file.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
        Host.start();
        MyApp.getInstance().onCreate();
        FirebaseAuth.getInstance().signOut();
        if (newAccount) {
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        } else {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1");
        }
        BaseInjectable app = new BaseInjectable() { };
        if (newAccount) {
            UserModel user = new UserModel(email, "Ona");
            user.migrated = true;
            // migrated is set as sign-up sets it, and pump lets the save reach the server before
            // the app is handed back.
            app.webService.saveUser(user).subscribe();
            pump();
        }
        return app;
    }

    /**
     * Depth first: children are removed before their parent and dir itself is kept; a plain file
     * lists as null, which ends the recursion.
     */
    private static void wipe(File dir) {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            wipe(file);
            file.delete();
        }
    }

    /** Whether the Storage replacement holds a file at this path. */
    static boolean stored(String path) throws Exception {
        return FirebaseStorage.getInstance().getReference().child(path)
                .getFile(File.createTempFile("stored", null)).isSuccessful();
    }

    /** Runs the main looper alongside real time (Task listeners, Rx and AsyncTask threads). */
    static void pump() throws InterruptedException {
        Host.pump(300);
    }
}
