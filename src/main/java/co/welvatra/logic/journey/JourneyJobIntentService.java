package co.welvatra.logic.journey;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.u;

import co.welvatra.utils.FileLogger;

public class JourneyJobIntentService extends u {

    public static void enqueueJourneyWork(Context context, Intent work) {
        ComponentName componentName = new ComponentName(context, JourneyJobIntentService.class);
        // Null work is rejected before anything is enqueued.
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        }

        // One fixed job ID is used for all work, so every enqueued intent shares a single job.
        final int jobId = 1000;
        synchronized (u.h) {
            u.h wi = u.a(context, componentName, true, jobId);
            wi.a(jobId);
            wi.a(work);
        }
    }

    // runs the queued work: schedules the next alarm and stops
    @Override
    protected final void a() {
        // Rescheduling here keeps the alarm loop going; without it the alarms stop after one run.
        FileLogger.log("job executed ");
        AlarmReceiver.scheduleAlarm(false);
        stopSelf();
    }

}
