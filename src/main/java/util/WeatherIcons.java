package util;

import app.theme.hearset.music.black.cool.us.weather.R;

public class WeatherIcons {

    private static final int[] ICONS = {R.drawable.weather_thunderstorm, R.drawable.weather_drizzle,
            R.drawable.weather_rain, R.drawable.weather_snow, R.drawable.weather_mist,
            R.drawable.weather_clear, R.drawable.weather_clouds};

    /** The group of a weather id: thunderstorm 2xx, drizzle 3xx, rain 5xx, snow 6xx, mist 7xx, clear 800 and clouds for the other 80x ids. */
    static int group(int weatherId) {
        int group = "23567".indexOf('0' + weatherId / 100);
        return group >= 0 ? group : weatherId == 800 ? 5 : 6;
    }

    public static int getIconRes(String condition, int weatherId) {
        return ICONS[group(weatherId)];
    }
}
