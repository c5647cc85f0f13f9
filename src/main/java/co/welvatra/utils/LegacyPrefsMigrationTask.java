/*
 * Moves settings from two older plain preference files into the encrypted store. For each file
 * whose XML exists under shared_prefs, migrateLegacyPrefs imports all entries with
 * importPreferences, then deletes the file and logs the result. Its inputs are read by position as
 * Context, FileLogger and EncryptedPreferences. Import comes before delete, so a failed delete
 * leaves the file in place and the next run imports it again.
 */
package co.welvatra.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.File;

final class LegacyPrefsMigrationTask extends AsyncTask {

    final AppPreferences appPreferences;

    LegacyPrefsMigrationTask(final AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return migrateLegacyPrefs(params);
    }

    /**
     * From API 24 uses Context.deleteSharedPreferences; on older versions deletes the XML file at
     * the files directory's parent plus /shared_prefs/ and the name directly.
     */
    private static boolean deletePrefsFile(final Context context, final String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.deleteSharedPreferences(fileName);
        } else {
            final File prefsFile = new File(context.getFilesDir()
                    .getParent() + "/shared_prefs/" + fileName + ".xml");
            return prefsFile.delete();
        }
    }

    /**
     * Checks the XML path on every API level, so no preferences object is loaded just to test for
     * the file.
     */
    private static boolean prefsFileExists(final Context context, final String fileName) {
        final File prefsFile = new File(context.getFilesDir()
                .getParent() + "/shared_prefs/" + fileName + ".xml");
        return prefsFile.exists();
    }

    protected static Void migrateLegacyPrefs(final Object... params) {
        final Context appContext = (Context) params[0];
        final FileLogger logger = (FileLogger) params[1];
        final EncryptedPreferences prefs = (EncryptedPreferences) params[2];

        if (prefsFileExists(appContext, "welvatra_prefs")) {
            logger.logWithStack("migrating welvatra_prefs", Log.INFO);

            prefs.importPreferences(appContext, "welvatra_prefs");

            final boolean res = deletePrefsFile(appContext, "welvatra_prefs");
            logger.logWithStack("welvatra_prefs deleted " + res, Log.INFO);
        }

        // Imported after the first file, so where both files hold a key, this file's value is the
        // one left in the store.
        if (prefsFileExists(appContext, "welvatra_prefs_nobackup")) {
            logger.logWithStack("migrating welvatra_prefs", Log.INFO);

            prefs.importPreferences(appContext, "welvatra_prefs_nobackup");

            final boolean res = deletePrefsFile(appContext, "welvatra_prefs_nobackup");
            logger.logWithStack("welvatra_prefs_nobackup deleted " + res, Log.INFO);
        }
        return null;
    }
}
