/*
 * When the network comes back, fetches weather only if none is stored yet, so a reconnect does not
 * repeat a fetch that already succeeded.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider;
import app.theme.hearset.music.black.cool.us.weather.WidgetUpdateService;

public class ConnectivityListener {

    private final WidgetUpdateService service;

    public ConnectivityListener(WidgetUpdateService service) {
        this.service = service;
    }

    public void onConnected() {
        if (WeatherManager.getInstance(service).getCurrentWeather() == null) {
            WeatherWidgetProvider.requestWeather(service);
        }
    }
}
