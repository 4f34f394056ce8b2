/*
 * Maps a weather id to its name string through the same group index as WeatherIcons, so NAMES must
 * keep the order of ICONS.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.R;

public class WeatherNames {

    private static final int[] NAMES = {R.string.weather_thunderstorm, R.string.weather_drizzle,
            R.string.weather_rain, R.string.weather_snow, R.string.weather_mist,
            R.string.weather_clear, R.string.weather_clouds};

    public static int getNameRes(String condition, int weatherId) {
        // Example: 501 is group 2, so the result is weather_rain. 803 is no listed hundred and not
        // 800, so it falls to group 6, clouds.
        return NAMES[WeatherIcons.group(weatherId)];
    }
}
