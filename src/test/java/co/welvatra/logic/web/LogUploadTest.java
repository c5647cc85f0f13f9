/*
 * Writes a finished log big enough to be cut in two, takes the device connection with no journey
 * running, and polls until both encrypted pieces are in Storage and nothing of the log is left on
 * the phone. It then downloads the first piece and checks that it looks encrypted rather than like
 * a plain zip.
 */
package co.welvatra.logic.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.welvatra.utils.BaseInjectable;

/** J29: when the device connection is taken and no journey runs, finished logs are split, zipped, encrypted and stored, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void finishedLogIsStoredUnderLogsAndDeleted() throws Exception {
        BaseInjectable app = FreshInstall.install("j29@example.com", true);
        app.logger.logDir.mkdirs();
        // an hour-old log, finished: 1.5 MB of lines, so it goes up in two pieces
        File finished = new File(app.logger.logDir, "welvatra_20240101-09-Tz_1.0.txt");
        FileWriter out = new FileWriter(finished);
        for (int i = 0; i < 15000; i++) {
            out.write("20240101-09:00:00:00 [1 co.welvatra.Ride.step(1)] position " + i + " ................................\n");
        }
        out.close();

        app.journeyManager.acquireConnection();

        String folder = "Logs/" + app.webService.getUserId() + "/";
        // Pieces are numbered from 0 and keep the log's name, with .zip.enc added.
        String first = folder + "welvatra_20240101-09-Tz_1.0-0.txt.zip.enc";
        String second = folder + "welvatra_20240101-09-Tz_1.0-1.txt.zip.enc";
        // Pumps the looper up to 100 times, stopping early once the second piece is stored and the
        // directory is clear; otherwise the assertions below show which part is missing.
        for (int i = 0; i < 100 && !(FreshInstall.stored(second) && left(app.logger.logDir).equals("[]")); i++) {
            FreshInstall.pump();
        }
        assertTrue(FreshInstall.stored(first));
        assertTrue(FreshInstall.stored(second));
        File copy = File.createTempFile("log", null);
        FirebaseStorage.getInstance().getReference().child(first).getFile(copy);
        byte[] bytes = Files.readAllBytes(copy.toPath());
        // An encrypted piece is a whole number of 16-byte blocks.
        assertEquals(0, bytes.length % 16);
        // A zip begins with PK, so a stored file starting that way would be the unencrypted
        // archive.
        assertFalse(Arrays.equals(new byte[] {'P', 'K'}, Arrays.copyOf(bytes, 2)));
        assertEquals("[]", left(app.logger.logDir));
    }

    /** What is left on the phone of the finished log (itself, its pieces, zips, encrypted files). */
    private static String left(File logDir) {
        List<String> left = new ArrayList<>();
        for (String name : logDir.list()) {
            if (name.startsWith("welvatra_20240101-09")) {
                left.add(name);
            }
        }
        return left.toString();
    }
}
