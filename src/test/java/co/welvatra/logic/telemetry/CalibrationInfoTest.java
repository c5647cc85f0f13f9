/*
 * Checks that isSameAs treats offsets as equal when each axis agrees to the hundredth, and as
 * different otherwise.
 */
package co.welvatra.logic.telemetry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalibrationInfoTest {

    @Test
    public void settingsReadBackMatchWithinHundredthsOnly() {
        CalibrationInfo written = new CalibrationInfo(0.121, -3.456, 12.0);

        // 0.121 and 0.129 share 0.12, but 0.131 does not, and flipping the sign of z fails.
        assertTrue(written.isSameAs(new CalibrationInfo(0.129, -3.451, 12.009)));
        assertFalse(written.isSameAs(new CalibrationInfo(0.131, -3.456, 12.0)));
        assertFalse(written.isSameAs(new CalibrationInfo(0.121, -3.456, -12.0)));
    }
}
