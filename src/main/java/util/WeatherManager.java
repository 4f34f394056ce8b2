/*
 * getInstance maps any context to the application context and keeps one manager for it. The
 * constructor builds the client with the OpenWeatherMap provider and the standard HTTP client. The
 * listeners write the package-private weather and forecast fields, and other classes read them
 * through the getters.
 */
package util;

import android.content.Context;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/** The application's weather client and config, and the weather and forecast that the listeners store. */
public class WeatherManager {

    private static WeatherManager instance;

    private final Context context;
    /**
     * Created once and handed to the builder. getConfig returns this same object.
     */
    private final WeatherConfig config = new WeatherConfig();
    private WeatherClient client;
    /**
     * Package-private so the util listeners can store results. It is null until a request
     * succeeds, and ConnectivityListener checks that null to decide whether to fetch.
     */
    CurrentWeather currentWeather;
    WeatherForecast forecast;

    private WeatherManager(Context context) {
        this.context = context;
        try {
            client = new WeatherClient.ClientBuilder().attach(context).provider(new OpenweathermapProviderType())
                    .httpClient(StandardHttpClient.class).config(config).build();
        } catch (WeatherProviderInstantiationException e) {
            // The client stays null: requestWeather reports a failed request.
        }
    }

    public static WeatherManager getInstance(Context context) {
        // An Activity, a Service and the Application all map to one instance. A different
        // application context, as in a new test run, replaces the manager and drops any stored
        // weather.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new WeatherManager(app);
        return instance;
    }

    /**
     * Null when the provider could not be created.
     */
    public WeatherClient getClient() {
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public WeatherForecast getForecast() {
        return forecast;
    }
}
