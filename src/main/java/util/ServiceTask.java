package util;

import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider;

import android.content.Context;
import android.os.SystemClock;

/** Runs on every service command and asks for the weather again once the last request is older than the interval. */
public class ServiceTask {

    public static final long INTERVAL = 30 * 60 * 1000;

    private static ServiceTask instance;

    private final Context context;
    private long lastRequest = SystemClock.elapsedRealtime();

    private ServiceTask(Context context) {
        this.context = context;
    }

    public static ServiceTask getInstance(Context context) {
        if (instance == null || instance.context != context) instance = new ServiceTask(context);
        return instance;
    }

    public void run() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastRequest >= INTERVAL) {
            lastRequest = now;
            WeatherWidgetProvider.requestWeather(context);
        }
    }
}
