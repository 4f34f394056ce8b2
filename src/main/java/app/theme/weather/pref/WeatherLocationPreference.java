package app.theme.weather.pref;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

public class WeatherLocationPreference extends EditTextPreference {

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The city id held in the stored value, "" when none is set. */
    public static String getLocationId(String value) {
        return value == null ? "" : value.trim();
    }
}
