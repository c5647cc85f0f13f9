/*
 * Feeds CalibrationLogic in phase two with readings generated on a sphere of known centre and
 * radius, and records what its listener hears. One test spreads readings over four directions and
 * expects a single report of the centre right after the 64th reading. The other uses three
 * directions and expects no report and an error for each reading past 200. setUp resets the logic
 * with the listener before any read, since the listener is the only way results come back.
 */
package co.welvatra.logic.calibration;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import co.welvatra.Host;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.FileLogger;
import co.welvatra.utils.MyApp;
import co.welvatra.utils.WelvatraException;

/** Phase two: the sphere fit over the device's magnetometer readings and when it reports. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationLogicTest {
    /**
     * The sphere centre the fit should recover, and its radius.
     */
    private static final double CX = 0.35, CY = -0.42, CZ = 0.18, R = 0.8;

    private final List<CalibrationInfo> reported = new ArrayList<>();
    /**
     * Holds the reading count at which each error arrived; count is raised before addReading, so
     * an error from the 201st reading is stored as 201.
     */
    private final List<Integer> errorsAt = new ArrayList<>();
    private CalibrationLogic logic;
    private int count;

    @Before
    public void setUp() throws Exception {
        Host.start();
        FileLogger logger = FileLogger.getInstance(MyApp.getInstance());
        logic = CalibrationLogic.getInstance(AppPreferences.getInstance(MyApp.getInstance(), logger), logger);
        logic.reset(CalibrationLogic.CalibrationPhase.PHASE_2, new CalibrationListener() {
            @Override
            public void onCalibrationReading(CalibrationLogic.CalibrationPhase phase, CalibrationInfo offsets) {
                reported.add(offsets);
            }

            @Override
            public void onCalibrationError(CalibrationLogic.CalibrationPhase phase, WelvatraException error) {
                errorsAt.add(count);
            }

            @Override
            public CalibrationInfo getDeviceReading() {
                // Readings are pushed with addReading, so nothing is taken from the device.
                return null;
            }
        });
    }

    /** A reading on the sphere, rounded to hundredths as the device sends it. */
    private void read(double azimuth, double elevation) {
        // Degrees become a point on the sphere: azimuth 15 and elevation 0 give x = 0.35 + 0.8 *
        // cos 15, about 1.1227, sent as 1.12, and y = -0.42 + 0.8 * sin 15, about -0.213, sent as
        // -0.21.
        double a = Math.toRadians(azimuth), e = Math.toRadians(elevation);
        count++;
        logic.addReading(new CalibrationInfo(
                Math.round((CX + R * Math.cos(e) * Math.cos(a)) * 100) / 100.0,
                Math.round((CY + R * Math.cos(e) * Math.sin(a)) * 100) / 100.0,
                Math.round((CZ + R * Math.sin(e)) * 100) / 100.0));
    }

    @Test
    public void readingsAllRoundReportTheSphereCentreOnceFourSectorsHoldSixteenEach() {
        // First the equator (the farthest readings), then rocked above and below it, in four
        // directions 90 degrees apart.
        for (int i = 0; i < 64; i++) {
            assertEquals(0, reported.size());
            // Azimuths cycle through 15, 105, 195 and 285; readings 0 to 3 lie on the equator,
            // then groups of four alternate, i = 4 giving -35 and i = 8 giving 35, so each
            // direction ends with 16 readings.
            read(15 + 90 * (i % 4), i < 4 ? 0 : (i / 4) % 2 == 0 ? 35 : -35);
        }
        assertEquals(1, reported.size());
        // The tolerance of 0.01 allows for the inputs being rounded to hundredths.
        assertEquals(CX, reported.get(0).xOffset, 0.01);
        assertEquals(CY, reported.get(0).yOffset, 0.01);
        assertEquals(CZ, reported.get(0).zOffset, 0.01);
        assertEquals(0, errorsAt.size());
    }

    @Test
    public void readingsInOnlyThreeDirectionsNeverReportAndFailPastTwoHundred() {
        for (int i = 0; i < 202; i++) {
            // Azimuth 285 never appears, so one of the four sectors stays empty however many
            // readings arrive.
            read(15 + 90 * (i % 3), i < 3 ? 0 : (i / 3) % 2 == 0 ? 35 : -35);
        }
        assertEquals(0, reported.size());
        // The limit is reported on every reading past 200.
        assertEquals(java.util.Arrays.asList(201, 202), errorsAt);
    }
}
