/*
 * Robolectric tests for WidgetUpdateService and its monitors. They cover app startup state,
 * binding, and starting and stopping monitors and updates. They also check that battery and screen
 * broadcasts redraw or refresh, that connectivity fetches missing weather, that weather ids map to
 * group names, and that the clock action redraws the clock and asks for weather again once
 * ServiceTask's 30-minute interval passes.
 */
package app.theme.hearset.music.black.cool.us.weather;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.preference.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import org.junit.*;

import java.text.*;
import java.util.*;

import util.*;

public class WidgetUpdateServiceTest extends WidgetTestBase {

    /**
     * Screen, battery and connectivity, in that order; registered() reports each one's state in
     * this same order.
     */
    private static final String[] MONITORED = {Intent.ACTION_SCREEN_ON, Intent.ACTION_BATTERY_CHANGED, "android.net.conn.CONNECTIVITY_CHANGE"};

    @Test
    public void appStartsAndServiceBindsStopsAndReleasesMonitors() {
        assertSame(app, ThemeApp.getInstance());
        assertNotNull(ThemeApp.getRequestQueue());
        assertNotNull(ThemeApp.packageManager);
        // The unit key exists before any test write, because the defaults were written at startup.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(R.string.pref_key_temp_unit)));
        assertNotNull(WeatherManager.getInstance(app).getClient());
        WidgetUpdateService.startUpdate(app);
        runServices();
        assertTrue(service.get().onBind(null) instanceof LocalBinder);
        WidgetUpdateService.stopMonitors(service.get());
        // After stopMonitors, only the connectivity receiver is still registered.
        assertEquals("false false true ", registered());
        WidgetUpdateService.startMonitors(service.get());
        assertEquals("true true true ", registered());
        WidgetUpdateService.stopUpdates(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Destroying the service leaves none of the three registered.
        service.destroy();
        assertEquals("false false false ", registered());
    }

    @Test
    public void monitorsRedrawTheBatteryAskForRefreshAndFetchMissingWeather() throws Exception {
        setting(R.string.pref_key_location, "1");
        int battery = place(BatteryWidgetProvider.class, R.layout.widget_battery);
        place(WeatherWidgetProvider.class, R.layout.widget_main_2);
        runServices();
        // Level 21 on scale 50 is 21*100/50 = 42 percent.
        broadcast(new Intent(MONITORED[1]).putExtra("level", 21).putExtra("scale", 50));
        // With city 1, the weather widget shows "No weather data" but still the new battery level.
        assertEquals("[No weather data, 42%]", WeatherWidgetTest.lastRender().toString());
        assertEquals("42%", ((TextView) shadowOf(awm).getViewFor(battery)).getText().toString());
        broadcast(new Intent(MONITORED[0]));
        // Screen-on queues a service start, matched by the ending of its action.
        assertTrue(shadowOf(app).peekNextStartedService().getAction().endsWith("UMVRWInEbIb"));
        runServices();
        // The refresh keeps the battery widget at the level from the last broadcast.
        assertEquals("42%", ((TextView) shadowOf(awm).getViewFor(battery)).getText().toString());

        setting(R.string.pref_key_location, "2643743");
        // With no weather stored yet, a connectivity broadcast fetches weather for the new city.
        broadcast(new Intent(MONITORED[2]));
        assertNotNull(WeatherManager.getInstance(app).getCurrentWeather());
    }

    @Test
    public void namesEachWeatherGroup() {
        String names = "";
        // One id per group: 211, 301, 501, 601 and 741 pick groups 0 to 4 by hundreds, 800 is
        // Clear, and 803 falls to Clouds.
        for (int id : new int[]{211, 301, 501, 601, 741, 800, 803}) names += app.getString(WeatherNames.getNameRes("", id)) + " ";
        assertEquals("Thunderstorm Drizzle Rain Snow Mist Clear Clouds ", names);
    }

    @Test
    public void clockActionRedrawsClockAndAsksForWeatherAfterInterval() throws Exception {
        // TIME_12_24 set to 24 makes is24HourFormat true, so a ClockFormat with no pattern applied
        // formats the time with HH.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals(now("HH:mm"), new ClockFormat().format(app, new Date())[0]);
        setting(R.string.pref_key_location, "2643743");
        int clock = place(SimpleWidgetProvider.class, R.layout.widget_simple);
        WidgetUpdateService.startUpdate(app);
        runServices();
        // Kept to check that clock ticks within the interval do not fetch again.
        Object first = WeatherManager.getInstance(app).getCurrentWeather();
        for (String hours : new String[]{"12", "24"}) {
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, hours);
            WidgetUpdateService.requestRefresh(app);
            clockTick();
            View view = shadowOf(awm).getViewFor(clock);
            String shown = text(view, R.id.widget_time) + text(view, R.id.widget_date) + text(view, R.id.widget_weekday);
            // The expected text is the time, date and weekday run together, with hh or HH
            // following the setting just written.
            assertEquals(now((hours.equals("12") ? "hh" : "HH") + ":mmMMMM d, yyyyEEEE"), shown);
        }
        // The same object, so no new request was made before the interval.
        assertSame(first, WeatherManager.getInstance(app).getCurrentWeather());
        // Advancing 30 minutes makes the elapsed time equal ServiceTask.INTERVAL. The >= check
        // passes, so the next tick requests weather and stores a new object.
        shadowOf(getMainLooper()).idleFor(30, MINUTES);
        clockTick();
        assertNotSame(first, WeatherManager.getInstance(app).getCurrentWeather());
    }

    private void clockTick() {
        // Sends the clock action directly, as the alarm would.
        app.startService(new Intent(CLOCK).setClass(app, WidgetUpdateService.class));
        runServices();
    }

    private String registered() {
        String registered = "";
        for (String action : MONITORED) registered += shadowOf(app).hasReceiverForIntent(new Intent(action)) + " ";
        return registered;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast before the assertions run.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String now(String pattern) {
        // Uses the default locale and time zone to format the moment the same way the widget does.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
