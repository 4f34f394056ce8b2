/*
 * Writes the weather_settings defaults into the default shared preferences.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.R;

import android.app.Application;
import android.preference.PreferenceManager;

public class AppSetup {

    public void setup(Application app) {
        // With readAgain false, the defaults are written only once, and values already set are
        // never overwritten.
        PreferenceManager.setDefaultValues(app, R.xml.weather_settings, false);
    }
}
