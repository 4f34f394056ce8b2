/*
 * Receives battery-changed broadcasts, turns the raw level into a percentage, keeps it for
 * getLevel and passes it to its listener.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryMonitor extends Monitor<BatteryListener> {

    private static BatteryMonitor instance;

    private int level;

    private BatteryMonitor(Context context) {
        super(context, Intent.ACTION_BATTERY_CHANGED);
    }

    public static BatteryMonitor getInstance(Context context) {
        // A call with a different context builds a fresh monitor that is not yet started.
        if (instance == null || instance.context != context) instance = new BatteryMonitor(context);
        return instance;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer scaling to percent: level 21 on scale 50 gives 21*100/50 = 42. Scale defaults to
        // 100 and level to 0 when the extras are absent.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
        // setListener must have been called before start(), since any broadcast goes straight to
        // the listener.
        listener.onBatteryChanged(level);
    }
}
