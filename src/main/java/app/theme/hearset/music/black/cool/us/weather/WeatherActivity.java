/*
 * Settings screen for the weather widget, built from the weather_settings preference resource.
 */
package app.theme.hearset.music.black.cool.us.weather;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class WeatherActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.weather_settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen asks the service for a refresh, so a changed city or unit reaches the
        // widget.
        WidgetUpdateService.requestRefresh(this);
    }
}
