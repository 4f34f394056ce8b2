/*
 * Shared Robolectric setup for the widget tests. Before each test it starts the weather service
 * from the weatherservice package, gets the application and widget manager, and resets the widget
 * status. It also offers helpers to write settings, set a last-known GPS location, place widgets
 * the way a home screen does, and run queued service starts.
 */
package app.theme.hearset.music.black.cool.us.weather;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.*;
import android.content.*;
import android.location.*;
import android.preference.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

import weatherservice.*;

@RunWith(RobolectricTestRunner.class)
public abstract class WidgetTestBase {

    /**
     * The same action string WidgetIntents sends, so tests can match the scheduled alarm and send
     * clock ticks themselves.
     */
    static final String CLOCK = "app.theme.hearset.music.black.cool.us.weather.ACTION_TxYkAcLtJjv";

    ThemeApp app;
    AppWidgetManager awm;
    /**
     * Built on the first runServices call and reused, so every start command reaches one service
     * instance.
     */
    ServiceController<WidgetUpdateService> service;

    @Before
    public void startHost() throws Exception {
        WeatherService.start();
        app = (ThemeApp) RuntimeEnvironment.getApplication();
        awm = AppWidgetManager.getInstance(app);
        // A new process of the app starts with no status.
        WeatherWidgetProvider.setStatus(WeatherWidgetProvider.WidgetStatus.UNKOWN);
    }

    void setting(int key, String value) {
        // commit writes synchronously, so the value is in place for the next read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(key), value).commit();
    }

    void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Places a widget as the home screen does: onEnabled for the first of a kind, then onUpdate. */
    int place(Class<? extends AppWidgetProvider> provider, int layout) throws Exception {
        if (awm.getAppWidgetIds(new ComponentName(app, provider)).length == 0) {
            provider.getDeclaredConstructor().newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        }
        // createWidget returns the new widget id, which tests use to look up its view.
        return shadowOf(awm).createWidget(provider, layout);
    }

    /** Runs the service starts that the app asked for, in one service. */
    void runServices() {
        // Loops until the queue is empty, so starts requested while a command runs are handled
        // too.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) service = Robolectric.buildService(WidgetUpdateService.class, intent).create();
            // Each command gets flags 0 and startId 1.
            service.withIntent(intent).startCommand(0, 1);
        }
    }
}
