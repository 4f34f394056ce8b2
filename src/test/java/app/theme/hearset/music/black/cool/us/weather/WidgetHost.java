/*
 * Renders the three widgets to PNG files under target/ in a Robolectric run with native graphics.
 * City, unit and coordinates come from system properties. It then prints the stored weather's city
 * and condition.
 */
package app.theme.hearset.music.black.cool.us.weather;

import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.view.*;

import org.junit.*;
import org.robolectric.annotation.*;

import java.io.*;

import com.survivingwithandroid.weather.lib.model.*;

import util.*;

/** The start (README): the home screen's part, with the settings or location given in -D options. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WidgetHost extends WidgetTestBase {

    @Test
    public void run() throws Exception {
        // The city defaults to empty. lon is parsed only when lat is set, so the two must be given
        // together.
        setting(R.string.pref_key_location, System.getProperty("city", ""));
        setting(R.string.pref_key_temp_unit, System.getProperty("unit", "F"));
        if (System.getProperty("lat") != null) locate(Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));
        // A sticky broadcast is kept, so a battery receiver registered later still gets level 80
        // of 100, which is 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        int[] widgets = {place(WeatherWidgetProvider.class, R.layout.widget_main_2),
                place(SimpleWidgetProvider.class, R.layout.widget_simple), place(BatteryWidgetProvider.class, R.layout.widget_battery)};
        runServices();
        String[] names = {"weather", "clock", "battery"};
        for (int i = 0; i < 3; i++) {
            View view = shadowOf(awm).getViewFor(widgets[i]);
            // measure(0, 0) passes UNSPECIFIED specs, so each view takes the size it wants. layout
            // then gives it that size, which the bitmap and draw need.
            view.measure(0, 0);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The target directory must already exist for FileOutputStream. try-with-resources
            // closes each file.
            try (FileOutputStream out = new FileOutputStream("target/" + names[i] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(names[i] + " widget: target/" + names[i] + ".png");
        }
        CurrentWeather weather = WeatherManager.getInstance(app).getCurrentWeather();
        // Prints "no weather" when no request stored a result.
        System.out.println(weather == null ? "no weather" : weather.weather.location.getCity() + ": " + weather.weather.currentCondition.getCondition());
    }
}
