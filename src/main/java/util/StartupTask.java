/*
 * Startup work: starts the repeating widget-update alarm.
 */
package util;

import android.content.Context;

public class StartupTask {

    public static void run(Context context) {
        UpdateScheduler.start(context);
    }
}
