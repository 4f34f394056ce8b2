/*
 * Creates the shared WeatherManager early, which builds its weather client for the application
 * context.
 */
package util;

import android.content.Context;

public class Initializer {

    public static void init(Context context) {
        WeatherManager.getInstance(context);
    }
}
