/*
 * On screen-on, asks WidgetUpdateService for a widget refresh through its static request method.
 */
package util;

import app.theme.hearset.music.black.cool.us.weather.WidgetUpdateService;

public class ScreenListener {

    private final WidgetUpdateService service;

    public ScreenListener(WidgetUpdateService service) {
        this.service = service;
    }

    public void onScreenOn() {
        WidgetUpdateService.requestRefresh(service);
    }
}
