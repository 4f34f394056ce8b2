/*
 * Turns a city search result into the next step: a weather request for the first city, or a failed
 * status when the search found nothing.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider;
import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider.WidgetStatus;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/** Receives the cities near the device, nearest first, and asks for the nearest one's weather. */
public class CitySearchListener extends WeatherListener implements WeatherClient.CityEventListener {

    public CitySearchListener(Context context) {
        super(context);
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // An empty list ends the request as FAILED and redraws, since there is no city to ask
        // about.
        if (cities.isEmpty()) {
            finish(WidgetStatus.FAILED);
        } else {
            // The status is left as it is here. Index 0 is the nearest city, and its id drives the
            // follow-up request.
            WeatherWidgetProvider.refreshForLocation(context, cities.get(0).getId());
        }
    }
}
