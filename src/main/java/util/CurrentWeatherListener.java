/*
 * Stores the retrieved current weather in the shared WeatherManager, then ends the request as
 * successful, which sets the widget status and redraws.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider.WidgetStatus;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public class CurrentWeatherListener extends WeatherListener implements WeatherClient.WeatherEventListener {

    public CurrentWeatherListener(Context context) {
        super(context);
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather weather) {
        // The field is package-private on WeatherManager. The weather is stored before finish runs
        // the redraw.
        WeatherManager.getInstance(context).currentWeather = weather;
        finish(WidgetStatus.SUCESSED);
    }
}
