/*
 * Builds the PendingIntent that starts WidgetUpdateService with the action the tests name CLOCK.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WidgetUpdateService;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetIntents {

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent("app.theme.hearset.music.black.cool.us.weather.ACTION_TxYkAcLtJjv");
        intent.setComponent(new ComponentName(context, WidgetUpdateService.class));
        // Request code 0 and no flags give an equal PendingIntent on each call, which lets
        // UpdateScheduler cancel the alarm it set.
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
