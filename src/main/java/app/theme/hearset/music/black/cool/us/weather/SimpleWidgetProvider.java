/*
 * Shows time, date and weekday on the clock widget. onUpdate defers to WidgetUpdateService. The
 * static update formats the current moment through the shared ClockFormat instance and pushes the
 * three texts to every instance of this provider.
 */
package app.theme.hearset.music.black.cool.us.weather;

import util.ClockFormat;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.Date;

public class SimpleWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.requestRefresh(context);
    }

    public static void update(Context context) {
        // format returns time, date and weekday in that order, so indexes 0, 1 and 2 must stay
        // matched to the three text views set below.
        String[] now = ClockFormat.getInstance().format(context, new Date());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_simple);
        views.setTextViewText(R.id.widget_time, now[0]);
        views.setTextViewText(R.id.widget_date, now[1]);
        views.setTextViewText(R.id.widget_weekday, now[2]);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        awm.updateAppWidget(awm.getAppWidgetIds(new ComponentName(context, SimpleWidgetProvider.class)), views);
    }
}
