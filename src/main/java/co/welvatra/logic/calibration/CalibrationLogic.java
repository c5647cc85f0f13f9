/*
 * Estimates sensor calibration offsets in two ways and reports each result to the
 * CalibrationListener given to reset. In PHASE_2, addReading fits a sphere to offset readings: it
 * sums the normal equations of a linear least-squares fit, solves them after each reading, and
 * reports the center once the readings are spread around it, or reports an error after 200
 * readings. In PHASE_JOURNEY, addLocationReading adds one linear equation per moving GPS fix,
 * built from bearing, pitch and roll, and solves the stacked system over its newest 200 rows.
 * reset must run before either add method, because it sets phase, callback and the journey
 * matrices.
 */
package co.welvatra.logic.calibration;

import android.location.Location;
import android.util.Log;

import co.welvatra.logic.journey.GeodesicMath;
import co.welvatra.logic.telemetry.CalibrationInfo;
import co.welvatra.logic.telemetry.JourneyMessage;
import co.welvatra.utils.AppPreferences;
import co.welvatra.utils.WelvatraException;
import co.welvatra.utils.FileLogger;

import org.ejml.simple.SimpleMatrix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CalibrationLogic {

    /**
     * Set by reset; both add methods call it without a null check.
     */
    public CalibrationListener callback;

    public FileLogger logger;

    /**
     * Shared by every getInstance caller; the public methods synchronize on it.
     */
    private static CalibrationLogic instance;

    /**
     * Running 4x4 sum of u transposed times u over the PHASE_2 readings, where u = [x, y, z, 1];
     * it is null until the first reading after reset.
     */
    public SimpleMatrix firstPhaseMatrix;
    /**
     * Running 4x1 sum of u transposed scaled by x²+y²+z²; together with firstPhaseMatrix it forms
     * the normal equations A·w = B.
     */
    public SimpleMatrix secondPhaseMatrix;
    /**
     * PHASE_JOURNEY coefficient rows, one [ax, ay, az] row for each fix that is accepted.
     */
    public SimpleMatrix readingsMatrix;
    /**
     * Right-hand side of readingsMatrix, paired row by row; both are appended and trimmed
     * together.
     */
    public SimpleMatrix biasVector;

    public AppPreferences preferences;


    private CalibrationLogic(AppPreferences preferences, FileLogger logger) {
        this.logger = logger;
        this.preferences = preferences;
    }

    /**
     * Creates the instance lazily; preferences and logger passed on any later call are ignored.
     */
    public static CalibrationLogic getInstance(AppPreferences preferences, FileLogger logger) {
        if (instance == null) {
            instance = new CalibrationLogic(preferences, logger);
        }
        return instance;
    }

    /**
     * NONE makes addReading ignore its input, and so does PHASE_JOURNEY; journey data goes through
     * addLocationReading, which never checks phase.
     */
    public enum CalibrationPhase {
        NONE,
        PHASE_2,
        PHASE_JOURNEY
    }

    /**
     * PHASE_2 readings in arrival order, kept for the spread check; they are never cleared except
     * by reset.
     */
    public List<CalibrationInfo> readings;

    public CalibrationPhase phase;

    /**
     * Starts a run of phase for callback. PHASE_2 starts from no readings and no running totals;
     * PHASE_JOURNEY starts from the journey rows last confirmed (saved row by row, 3 values per
     * row of readingsMatrix and 1 per row of biasVector).
     */
    public synchronized void reset(CalibrationPhase phase, CalibrationListener callback) {
        this.phase = phase;
        this.callback = callback;
        readings = new ArrayList<>();
        firstPhaseMatrix = null;
        secondPhaseMatrix = null;
        if (phase == CalibrationPhase.PHASE_JOURNEY) {
            double[] aValues = preferences.getJourneyAValues();
            double[] cValues = preferences.getJourneyCValues();
            // Saved values are read row-major, so 6 a-values give a 2x3 matrix and 2 c-values give
            // a 2x1 vector. Outside PHASE_JOURNEY both matrices keep their previous contents.
            readingsMatrix = new SimpleMatrix(aValues.length / 3, 3, true, aValues);
            biasVector = new SimpleMatrix(cValues.length, 1, true, cValues);
        }
    }

    public synchronized void addReading(CalibrationInfo reading) {
        logger.logWithStack("CalibrationLogic.java:78 " + reading, Log.INFO);
        switch (phase) {
            case NONE:
                break;
            case PHASE_2:
                // Each reading gives u = [x, y, z, 1] and v = x²+y²+z²; for example (1, 2, 2)
                // gives v = 9.
                double[] offset = new double[]{reading.xOffset, reading.yOffset, reading.zOffset, 1d};
                double v = Math.pow(reading.xOffset, 2) + Math.pow(reading.yOffset, 2) + Math.pow(reading.zOffset, 2);
                SimpleMatrix currentOffset = new SimpleMatrix(1, 4, true, offset);
                // u is a 1x4 row, so u transposed times u is the 4x4 outer product that is added
                // to the running sum.
                SimpleMatrix secondTemp = currentOffset.transpose().mult(currentOffset);
                if (this.firstPhaseMatrix != null) {
                    secondTemp = secondTemp.plus(this.firstPhaseMatrix);
                }
                // The stored sum is inverted just below on every reading, but it only has an
                // inverse once at least four readings that do not lie on one plane have been
                // added.
                firstPhaseMatrix = secondTemp;
                //Compute calibration matrix
                SimpleMatrix firstTemp = secondTemp.invert();
                secondTemp = currentOffset.transpose().scale(v);
                if (this.secondPhaseMatrix != null) {
                    secondTemp = secondTemp.plus(this.secondPhaseMatrix);
                }
                secondPhaseMatrix = secondTemp;

                //W = A^-1 * B
                SimpleMatrix calibrationMatrix = firstTemp.mult(secondPhaseMatrix).scale(0.5d);

                // Solving gives w = [2cx, 2cy, 2cz, d] for the sphere |p|² = 2c·p + d, so halving
                // w gives the center in its first three rows; the fourth entry is not used.
                CalibrationInfo calibrationOffsets = new CalibrationInfo(calibrationMatrix.get(0, 0), calibrationMatrix.get(1, 0), calibrationMatrix.get(2, 0));
                logger.logWithStack("calibrationOffsets=" + calibrationOffsets, Log.INFO);
                readings.add(reading);
                int index = 0;
                Map<Integer, Integer> angles = new HashMap<>();
                double max = 0;
                // Each stored reading is placed into a 30-degree sector by its xy angle around the
                // new center; for example dx = -1, dy = 1 is 135 degrees, which is bucket 4. The
                // reading farthest from the center in the xy plane is also tracked; z plays no
                // part here, and on a tie the earlier reading is kept.
                for (int i = 0; i < readings.size(); i++) {
                    CalibrationInfo info = readings.get(i);
                    double dx = info.xOffset - calibrationOffsets.xOffset;
                    double dy = info.yOffset - calibrationOffsets.yOffset;

                    double v1 = Math.toDegrees(Math.atan2(dy, dx));
                    v1 = GeodesicMath.normalizeDegrees(v1);
                    int bucket = (int) v1 / 30;
                    Integer integer = angles.get(bucket);
                    if (integer == null) {
                        integer = 0;
                    }
                    angles.put(bucket, integer + 1);

                    double distance = Math.pow(dx, 2) + Math.pow(dy, 2);
                    if (distance > max) {
                        max = distance;
                        index = i;
                    }
                }
                int count = readings.size();
                logger.logWithStack("reading count " + count + " (readings.size() - index)=" + (count - index) + " angles " + angles, Log.INFO);
                // Success needs more than 30 readings from the farthest one to the end, inclusive
                // (farthest at index 10 of 45 gives 35), and at least four sectors that each hold
                // more than 15 readings.
                if (count - index > 30) {
                    int spread = 0;
                    for (Integer v1 : angles.values()) {
                        if (v1 > 15) spread++;
                    }
                    logger.logWithStack("CalibrationLogic.java:120 " + spread, Log.INFO);
                    if (spread >= 4) {
                        logger.logWithStack("calibration done " + calibrationOffsets, Log.INFO);
                        // Returning here skips the limit check. Nothing is cleared, so a later
                        // PHASE_2 reading can report again.
                        callback.onCalibrationReading(phase, calibrationOffsets);
                        return;
                    }
                }
                // From the 201st reading on, each further reading reports this error again, since
                // nothing is cleared.
                if (readings.size() > 200) {
                    logger.logWithStack("calibration failed", Log.INFO);
                    callback.onCalibrationError(phase, new WelvatraException("readings limit reached"));
                }


                break;
            case PHASE_JOURNEY:
                break;
        }
    }

    /**
     * Largest number of rows kept in readingsMatrix and biasVector; the oldest rows are dropped
     * first.
     */
    private static int MAX_READINGS = 200;


    public synchronized void addLocationReading(JourneyMessage msg, Location location) {

        logger.logWithStack("reading location " + location, Log.INFO);
        // A missing fix, or a speed below 1 m/s, reports null (no new offsets) and adds no row.
        if (location == null || location.getSpeed() < 1) {
            callback.onCalibrationReading(phase, null);
            return;
        }
        // Bearing is in degrees; subtracting 180 and scaling by π/180 gives radians for the
        // opposite heading, so 270 degrees becomes π/2.
        double bearing = (location.getBearing() - 180f) / 180f * Math.PI;
        double a = Math.cos(bearing);
        double b = Math.sin(bearing);

        // pitch and roll go straight into cos and sin, so they must already be in radians.
        double pitch = msg.pitch;
        double roll = msg.roll;

        double g = Math.cos(pitch);
        double h = Math.sin(pitch);

        double j = Math.cos(roll);
        double k = Math.sin(roll);

        // Each fix adds the equation ax·X + ay·Y + az·Z = c, where c applies the same vector to
        // the offsets the message carries. The least-squares solution over all rows gives the new
        // X, Y and Z.
        double ax = b * g;
        double ay = a * j + b * h * k;
        double az = -a * k + b * h * j;
        double c = msg.calibrationInfo.xOffset * ax + msg.calibrationInfo.yOffset * ay + msg.calibrationInfo.zOffset * az;

        logger.logWithStack("A values [" + ax + ", " + ay + ", " + az + "] C=" + c, Log.INFO);

        SimpleMatrix row = new SimpleMatrix(1, 3, true, new double[]{ax, ay, az});
        readingsMatrix = readingsMatrix.concatRows(row);
        SimpleMatrix column = new SimpleMatrix(1, 1, true, new double[]{c});
        biasVector = biasVector.concatRows(column);

        // With two rows or fewer, including rows restored by reset, At·A (3x3) cannot have full
        // rank, so no solve is attempted.
        if (readingsMatrix.numRows() <= 2) {
            callback.onCalibrationReading(phase, null);
            return;
        }

        // Keeps the newest 200 rows: with 201 rows, rows 1 to 200 remain.
        if (readingsMatrix.numRows() > MAX_READINGS) {
            readingsMatrix = readingsMatrix.rows(readingsMatrix.numRows() - MAX_READINGS, SimpleMatrix.END);
            biasVector = biasVector.rows(biasVector.numRows() - MAX_READINGS, SimpleMatrix.END);
        }

        SimpleMatrix A = readingsMatrix;
        SimpleMatrix At = readingsMatrix.transpose();

        SimpleMatrix K = leastSquares(biasVector, A, At);
        // The returned reading is dereferenced below, so it must not be null.
        CalibrationInfo deviceBias = callback.getDeviceReading();
        logger.logWithStack("device offsets " + deviceBias + " new offsets " + K, Log.INFO);
        CalibrationInfo calibrationInfo = new CalibrationInfo(K.get(0, 0), K.get(1, 0), K.get(2, 0));
        logger.logWithStack("calibration done " + calibrationInfo, Log.INFO);

        // New offsets are reported only when some axis differs from the device's by more than
        // 0.03. An x of 0.10 against 0.05 is reported; differences of 0.02 on every axis give
        // null.
        if (Math.abs(calibrationInfo.xOffset - deviceBias.xOffset) > 0.03 ||
                Math.abs(calibrationInfo.yOffset - deviceBias.yOffset) > 0.03 ||
                Math.abs(calibrationInfo.zOffset - deviceBias.zOffset) > 0.03) {
            callback.onCalibrationReading(phase, calibrationInfo);
            return;
        }

        callback.onCalibrationReading(phase, null);
    }

    // least-squares solution (At * A)^-1 * At * b
    private SimpleMatrix leastSquares(SimpleMatrix b, SimpleMatrix A, SimpleMatrix At) {
        // Uses the normal equations, so it needs At·A to be invertible, which means A must have
        // rank 3.
        return At.mult(A).invert().mult(At).mult(b);
    }
}
