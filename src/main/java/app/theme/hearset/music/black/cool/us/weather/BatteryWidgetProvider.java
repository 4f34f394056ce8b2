/*
 * Draws the battery widget. The platform's onUpdate only asks WidgetUpdateService for a refresh.
 * The static update, given a percentage, pushes one layout to every placed instance.
 */
package app.theme.hearset.music.black.cool.us.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public class BatteryWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.requestRefresh(context);
    }

    /**
     * Builds one RemoteViews and applies it to all ids of this provider in one call. With no
     * widget placed, the id array is empty. A level of 42 shows as "42%".
     */
    public static void update(Context context, int batteryLevel) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_battery);
        views.setTextViewText(R.id.battery_level, batteryLevel + "%");
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        awm.updateAppWidget(awm.getAppWidgetIds(new ComponentName(context, BatteryWidgetProvider.class)), views);
    }
}
