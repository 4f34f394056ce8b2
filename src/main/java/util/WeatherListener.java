/*
 * Base for the city, current-weather and forecast listeners. Subclasses handle the success
 * callback, while both error callbacks here end the request as FAILED.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider;
import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider.WidgetStatus;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

/** The weather client's callbacks: a request ends by storing its status and redrawing the widget. */
abstract class WeatherListener implements WeatherClient.WeatherClientListener {

    /**
     * Used for the redraw and by subclasses to reach WeatherManager.
     */
    protected final Context context;

    WeatherListener(Context context) {
        this.context = context;
    }

    /**
     * The status is stored before refreshWidgets runs, and every outcome, success or failure,
     * passes through here.
     */
    protected void finish(WidgetStatus status) {
        WeatherWidgetProvider.setStatus(status);
        WeatherWidgetProvider.refreshWidgets(context);
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        finish(WidgetStatus.FAILED);
    }

    @Override
    public void onConnectionError(Throwable t) {
        finish(WidgetStatus.FAILED);
    }
}
