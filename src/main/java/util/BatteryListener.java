/*
 * Forwards each battery percentage from BatteryMonitor to both the weather widget and the battery
 * widget, with the service as their Context.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.BatteryWidgetProvider;
import app.theme.hearset.music.black.cool.us.weather.WeatherWidgetProvider;
import app.theme.hearset.music.black.cool.us.weather.WidgetUpdateService;

public class BatteryListener {

    private final WidgetUpdateService service;

    public BatteryListener(WidgetUpdateService service) {
        this.service = service;
    }

    /**
     * level arrives already scaled to 0–100 by BatteryMonitor.
     */
    public void onBatteryChanged(int level) {
        WeatherWidgetProvider.refreshWidgetBattery(service, level);
        BatteryWidgetProvider.update(service, level);
    }
}
