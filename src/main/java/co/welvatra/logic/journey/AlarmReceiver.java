/*
 * Runs a self-repeating exact-alarm loop. scheduleAlarm cancels any pending alarm and sets a
 * wake-up alarm for now, or one second later. When the alarm fires, onReceive passes the intent to
 * JourneyJobIntentService, whose work calls scheduleAlarm(false) again, so the loop repeats about
 * once a second. Setting and cancelling both use a PendingIntent from buildAlarmIntent, so they
 * match on the same component, action and request code.
 */
package co.welvatra.logic.journey;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import co.welvatra.utils.MyApp;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JourneyJobIntentService.enqueueJourneyWork(context, intent);
    }

    public static void cancelAlarm() {
        AlarmManager alarmManager =
                (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(buildAlarmIntent());
    }

    public static void scheduleAlarm(boolean asap) {
        // Cancels first so that only one alarm from this receiver is pending at a time.
        cancelAlarm();

        AlarmManager alarmManager =
                (AlarmManager) MyApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        // With asap the alarm fires at once; otherwise it fires 1000 ms later. For example, now =
        // 10_000 gives 11_000.
        long firesAt = asap ? now : (now + 1000L);

        PendingIntent pendingIntent = buildAlarmIntent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, firesAt, pendingIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, this variant lets the alarm fire while the device is idling.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firesAt, pendingIntent);
        }
    }

    private static PendingIntent buildAlarmIntent() {
        MyApp context = MyApp.getInstance();
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setAction("co.welvatra.intent.action.ALARM");
        return PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
