/*
 * Turns each alarm broadcast into queued background work, and that work schedules the next alarm,
 * which keeps the loop run by AlarmReceiver going.
 */
package co.welvatra.logic.journey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import co.welvatra.utils.FileLogger;

public class JourneyJobIntentService extends JobIntentService {

    public static void enqueueJourneyWork(Context context, Intent work) {
        ComponentName componentName = new ComponentName(context, JourneyJobIntentService.class);
        // Rejects a null intent before it reaches enqueueWork.
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        }

        // JobIntentService expects the same job id on every enqueue for the same service class.
        final int jobId = 1000;
        enqueueWork(context, componentName, jobId, work);
    }

    // runs the queued work: schedules the next alarm and stops
    @Override
    protected final void onHandleWork(Intent intent) {
        FileLogger.log("job executed ");
        // Waits one second instead of firing at once, which sets the pace of the repeating loop.
        AlarmReceiver.scheduleAlarm(false);
        stopSelf();
    }

}
