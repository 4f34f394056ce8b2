/*
 * Reads the city and temperature unit from the default shared preferences of the application
 * instance. It also checks whether a location provider is available and converts Fahrenheit to
 * Celsius.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.R;
import app.theme.hearset.music.black.cool.us.weather.ThemeApp;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.survivingwithandroid.weather.lib.WeatherClient;

public class WeatherSettings {

    /**
     * The preference key is a string resource resolved on the ThemeApp instance, and fallback is
     * returned when the key is unset.
     */
    private static String get(int key, String fallback) {
        ThemeApp app = ThemeApp.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(key), fallback);
    }

    public static String getLocation(ContentResolver resolver) {
        // Empty string when no city is set.
        return get(R.string.pref_key_location, "");
    }

    public static String getTempUnit(ContentResolver resolver) {
        return get(R.string.pref_key_temp_unit, "F");
    }

    /** The weather client's default criteria when an enabled location provider meets them, else null. */
    public static Criteria getLocationProvider(Context context) {
        Criteria criteria = WeatherClient.createDefaultCriteria();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true considers only enabled providers, so with every provider disabled this
        // returns null, as the no-location test sets up.
        return manager.getBestProvider(criteria, true) == null ? null : criteria;
    }

    public static int convertTemp(int fahrenheit, boolean isCelsius) {
        // Float division keeps the fraction before rounding. For 53°F: (53-32)*5 = 105, then
        // 105/9f = 11.67, rounded to 12°C.
        return isCelsius ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit;
    }
}
