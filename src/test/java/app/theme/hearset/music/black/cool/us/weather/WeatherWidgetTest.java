/*
 * Robolectric tests for the weather widget, run with the setup from WidgetTestBase. They cover a
 * city set on the settings screen, the nearest city found from a location, no location at all, and
 * click and removal behavior. The widget draws to an offscreen canvas, and lastRender reads the
 * drawn texts back to check the condition, temperature and battery level shown.
 */
package app.theme.hearset.music.black.cool.us.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.location.*;
import android.preference.*;
import android.widget.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadow.api.*;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.util.*;

import util.*;

public class WeatherWidgetTest extends WidgetTestBase {

    @Test
    public void showsTheCitySetOnTheSettingsScreenInItsUnitAndKeepsTheForecast() throws Exception {
        ActivityController<WeatherActivity> settings = Robolectric.buildActivity(WeatherActivity.class).setup();
        ((EditTextPreference) settings.get().findPreference(app.getString(R.string.pref_key_location))).setText("2643743");
        // Pausing the settings screen queues the refresh that runServices then runs.
        settings.pause();
        place(WeatherWidgetProvider.class, R.layout.widget_main_2);
        runServices();
        // A render lists condition, temperature, then battery. Battery reads 0% because no battery
        // broadcast is sent in this test.
        assertEquals("[Rain, 53°F, 0%]", lastRender().toString());
        // Checks the weather id of the forecast's entry at index 1, so the stored forecast
        // survives the render.
        assertEquals(803, WeatherManager.getInstance(app).getForecast().getForecast(1).weather.currentCondition.getWeatherId());

        ((ListPreference) settings.resume().get().findPreference(app.getString(R.string.pref_key_temp_unit))).setValue("C");
        settings.pause();
        // The same 53°F now shows as 12°C through WeatherSettings.convertTemp.
        runServices();
        assertEquals("[Rain, 12°C, 0%]", lastRender().toString());
    }

    @Test
    public void showsTheNearestCityWhenNoneIsSet() throws Exception {
        // Only a GPS last-known location is set, and no city is set.
        locate(48.9, 2.3);
        place(WeatherWidgetProvider.class, R.layout.widget_main_2);
        runServices();
        assertEquals("[Clear, 64°F, 0%]", lastRender().toString());
    }

    @Test
    public void tellsWhenThereIsNoLocation() throws Exception {
        // With all three providers disabled, getLocationProvider returns null.
        for (String provider : new String[]{"gps", "network", "passive"}) shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(provider, false);
        place(WeatherWidgetProvider.class, R.layout.widget_main_2);
        runServices();
        assertEquals("[No location, 0%]", lastRender().toString());
    }

    @Test
    public void opensTheSettingsOnClickAndReleasesAllWhenTheLastWidgetIsRemoved() throws Exception {
        int widget = place(WeatherWidgetProvider.class, R.layout.widget_main_2);
        runServices();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Placing the widget and running the services scheduled the repeating alarm with the clock
        // action.
        assertEquals(CLOCK, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getAction());
        shadowOf(awm).getViewFor(widget).performClick();
        assertEquals(WeatherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ImageView image = shadowOf(awm).getViewFor(widget).findViewById(R.id.widget_2);
        // Disabling the last widget must recycle the bitmap shown in the image view and leave no
        // alarm scheduled.
        new WeatherWidgetProvider().onReceive(app, new Intent("android.appwidget.action.APPWIDGET_DISABLED"));
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** The texts of the weather widget's last render, which ends with the battery level. */
    static List<String> lastRender() throws Exception {
        // Reads the static offscreenCanvas by reflection. Its shadow keeps every text drawn on it.
        Field canvas = WeatherWidgetProvider.class.getDeclaredField("offscreenCanvas");
        canvas.setAccessible(true);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas.get(null));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            // Each render ends with the battery percentage, so a text ending in % closes a render,
            // and the next text starts a new list. For example, the history Rain, 53°F, 0%, Rain,
            // 12°C, 0% yields [Rain, 12°C, 0%].
            if (!texts.isEmpty() && texts.get(texts.size() - 1).endsWith("%")) texts.clear();
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
