/*
 * Receives screen-on broadcasts and passes each one to its listener. One instance is kept for the
 * latest context given.
 */
package util;

import android.content.Context;
import android.content.Intent;

public class ScreenMonitor extends Monitor<ScreenListener> {

    private static ScreenMonitor instance;

    private ScreenMonitor(Context context) {
        super(context, Intent.ACTION_SCREEN_ON);
    }

    public static ScreenMonitor getInstance(Context context) {
        // A call with a different context builds a fresh monitor that is not yet started.
        if (instance == null || instance.context != context) instance = new ScreenMonitor(context);
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onScreenOn();
    }
}
