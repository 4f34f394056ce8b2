/*
 * Stores the retrieved forecast in the shared WeatherManager, then ends the request as successful.
 * Error callbacks are inherited from WeatherListener and end it as FAILED.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider.WidgetStatus;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public class ForecastListener extends WeatherListener implements WeatherClient.ForecastWeatherEventListener {

    public ForecastListener(Context context) {
        super(context);
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast forecast) {
        WeatherManager.getInstance(context).forecast = forecast;
        finish(WidgetStatus.SUCESSED);
    }
}
