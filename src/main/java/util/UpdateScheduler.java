/*
 * Starts and cancels the alarm. Both build an equal PendingIntent, so cancel matches the alarm
 * that start set.
 */
package util;

import android.app.AlarmManager;
import android.content.Context;

/** A repeating alarm that sends WidgetUpdateService its clock action every minute. */
public class UpdateScheduler {

    public static final long INTERVAL = 60 * 1000;

    public static void start(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device. The trigger time is now, so the first alarm fires at once,
        // then every 60 000 ms.
        alarms.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), INTERVAL, WidgetIntents.createPendingIntent(context));
    }

    public static void stop(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(WidgetIntents.createPendingIntent(context));
    }
}
