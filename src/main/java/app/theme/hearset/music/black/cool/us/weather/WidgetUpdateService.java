/*
 * Long-running service that keeps screen, battery and connectivity monitors running and turns
 * start intents into widget redraws. The static helpers send this service one of its action
 * strings. onStartCommand first reads the battery level from the monitor, then picks which widget
 * providers to refresh by action, runs ServiceTask on every start and returns START_STICKY so the
 * system restarts it. Screen and battery monitors can be started and released separately through
 * startMonitors and stopMonitors, while the connectivity monitor runs until onDestroy.
 */
package app.theme.hearset.music.black.cool.us.weather;

import util.BatteryListener;
import util.BatteryMonitor;
import util.ConnectivityListener;
import util.ConnectivityMonitor;
import util.Initializer;
import util.LocalBinder;
import util.ScreenListener;
import util.ScreenMonitor;
import util.ServiceTask;
import util.StartupTask;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class WidgetUpdateService extends Service {

    private LocalBinder binder;
    private ConnectivityMonitor connectivityMonitor;
    private ScreenMonitor screenMonitor;
    private BatteryMonitor batteryMonitor;

    /**
     * Last level read from the battery monitor; it keeps its old value while that monitor is
     * released.
     */
    private int batteryLevel = 0;

    public WidgetUpdateService() {
        this.binder = new LocalBinder();
    }

    public static void startMonitors(WidgetUpdateService service) {
        service.initMonitors();
    }

    public static void stopMonitors(WidgetUpdateService service) {
        service.releaseMonitors();
    }

    public static void startUpdate(Context context) {
        if (context != null) {
            Intent intent = new Intent("app.theme.hearset.music.black.cool.us.weather.ACTION_WaInrmIeowa");
            // An explicit component makes the action reach only this service.
            intent.setComponent(new ComponentName(context, WidgetUpdateService.class));
            context.startService(intent);
        }
    }

    public static void requestRefresh(Context context) {
        if (context != null) {
            Intent intent = new Intent("app.theme.hearset.music.black.cool.us.weather.ACTION_UMVRWInEbIb");
            intent.setComponent(new ComponentName(context, WidgetUpdateService.class));
            context.startService(intent);
        }
    }

    public static void stopUpdates(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WidgetUpdateService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initMonitors();
        connectivityMonitor = ConnectivityMonitor.getInstance(this);
        connectivityMonitor.setListener(new ConnectivityListener(this));
        connectivityMonitor.start();
        Initializer.init(this);
    }

    private void initMonitors() {
        // Existing monitor objects are kept and only restarted, so a repeated call neither fetches
        // new instances nor sets new listeners.
        if (screenMonitor == null) {
            screenMonitor = ScreenMonitor.getInstance(this);
            screenMonitor.setListener(new ScreenListener(this));
        }
        screenMonitor.start();
        if (batteryMonitor == null) {
            batteryMonitor = BatteryMonitor.getInstance(getApplication());
            batteryMonitor.setListener(new BatteryListener(this));
        }
        batteryMonitor.start();
    }

    private void releaseMonitors() {
        if (screenMonitor != null) {
            screenMonitor.stop();
            // Nulling the fields makes the next initMonitors fetch the instances and set the
            // listeners again.
            screenMonitor = null;
        }
        if (batteryMonitor != null) {
            batteryMonitor.stop();
            batteryMonitor = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        // A restart under START_STICKY can deliver a null intent; the action then stays null, no
        // branch runs, and only ServiceTask does.
        if (intent != null) {
            action = intent.getAction();
        }

        if (batteryMonitor != null)
            batteryLevel = batteryMonitor.getLevel();

        if ("app.theme.hearset.music.black.cool.us.weather.ACTION_WaInrmIeowa".equals(action)) {
            // Forced redraw with a weather fetch, followed by the startup task.
            WeatherWidgetProvider.refreshWidget(this, true, batteryLevel);
            StartupTask.run(this);
        } else if ("app.theme.hearset.music.black.cool.us.weather.ACTION_TxYkAcLtJjv".equals(action)) {
            SimpleWidgetProvider.update(this);
        } else if ("app.theme.hearset.music.black.cool.us.weather.ACTION_UMVRWInEbIb".equals(action)) {
            // A refresh request updates the simple, weather and battery widgets; the weather
            // widget fetches only if its saved location changed.
            SimpleWidgetProvider.update(this);
            WeatherWidgetProvider.refreshWidgetBattery(this, batteryLevel);
            BatteryWidgetProvider.update(this, batteryLevel);
        }

        ServiceTask.getInstance(getApplicationContext()).run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all three monitors; the connectivity monitor is stopped only here.
        releaseMonitors();
        if (connectivityMonitor != null) {
            connectivityMonitor.stop();
            connectivityMonitor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
