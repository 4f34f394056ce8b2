/*
 * Draws a home-screen weather widget into one offscreen bitmap and pushes it, as RemoteViews, to
 * every placed instance of this provider. The picture holds a background, a time image, the
 * battery percentage, and either the current weather (icon, condition name, temperature) or a
 * status message chosen by the static status field. Weather is fetched through WeatherManager's
 * client, by saved location id or by a city search from a location provider. While a request runs,
 * status is LOADDING, which blocks a second request. All state is static and shared: the bitmap
 * and canvas are reused on every redraw, and lastLocation lets loadViews force a new fetch when
 * the saved location changes.
 */
package app.theme.hearset.music.black.cool.us.weather;

import util.ClockFormat;
import util.CitySearchListener;
import util.CurrentWeatherListener;
import util.FontCache;
import util.ForecastListener;
import util.ScreenUtils;
import util.UpdateScheduler;
import util.WeatherIcons;
import util.WeatherManager;
import util.WeatherNames;
import util.WeatherSettings;
import util.WidgetIntents;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.Criteria;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Locale;

public class WeatherWidgetProvider extends AppWidgetProvider {

    /**
     * Last battery level passed to refreshWidget or refreshWidgetBattery; it is drawn as a
     * percentage on every redraw.
     */
    public static int batteryLevel = 0;

    /**
     * Created lazily by renderBitmap and reused for every redraw; onDisabled recycles it and
     * clears the canvas, so the next render builds both again.
     */
    private static Bitmap widgetBitmap;
    private static Canvas offscreenCanvas;
    private static PendingIntent clickIntent;
    /**
     * Set by the first createViews call, so clickIntent is built only once per process.
     */
    private static boolean initialized = false;

    /**
     * The base box is 480 by 720 on screens wider than 1000 pixels and 400 by 600 otherwise; all
     * of these sizes are fixed when the class loads.
     */
    private static final float baseWidth = ScreenUtils.getScreenWidth() > 1000 ? 480 : 400;
    private static final float baseHeight = ScreenUtils.getScreenWidth() > 1000 ? 720 : 600;
    private static final float aspectRatio = baseHeight / baseWidth;

    private static final float scaleFactor = baseWidth / 1080f;
    /**
     * Example: on a 720-pixel-wide screen the box is 400 by 600 and scaleFactor is 400/1080, about
     * 0.370, so scaledWidth is (int) 266.67 = 266 and scaledHeight is (int) (266 * 1.5) = 399; on
     * a 1080-pixel screen the product is 480, which the cap leaves at 480 by 720.
     */
    private static final int scaledWidth = Math.min((int) (ScreenUtils.getScreenWidth() * scaleFactor), (int) baseWidth);
    private static final int scaledHeight = (int) (scaledWidth * aspectRatio);
    /**
     * Margin added on each side of the drawing box, so the bitmap is twice this wider and taller
     * than the scaled box.
     */
    private static final int padding = ScreenUtils.dpToPx(8.0F);

    private static String lastLocation = "";
    private static boolean use12HourFormat = false;
    private static String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static String celsiusUnit = "C";
    private static String fahrenheitUnit = "F";
    /**
     * Starts at UNKOWN, which updateDateFormat treats as no fetch having been tried yet.
     */
    private static WidgetStatus status = WidgetStatus.UNKOWN;

    public static WidgetStatus setStatus(WidgetStatus value) {
        status = value;
        return status;
    }

    public enum WidgetStatus {
        UNKOWN,
        LOADDING,
        SUCESSED,
        FAILED,
        NOPROVIDER
    }

    public static void updateViews(Context context, RemoteViews views) {
        pushViews(context, views);
    }

    public static void refreshForLocation(Context context, String location) {
        requestWeatherForLocation(context, location);
    }

    public static RemoteViews buildViews(Context context) {
        return loadViews(context);
    }

    /**
     * Draws nothing itself; it asks WidgetUpdateService to refresh, and the service redraws with
     * its current battery level.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.requestRefresh(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        // Starts the service with the action that forces a weather fetch, then starts the periodic
        // scheduler.
        WidgetUpdateService.startUpdate(context);
        UpdateScheduler.start(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance is removed; frees the shared bitmap before stopping the
        // scheduler.
        releaseBitmaps();
        UpdateScheduler.stop(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    /**
     * Stores the level, then rebuilds with force set, so updateDateFormat starts a weather request
     * even when data is cached, unless one is already loading.
     */
    public static void refreshWidget(Context context, boolean force, int batteryLevel) {
        WeatherWidgetProvider.batteryLevel = batteryLevel;
        RemoteViews views = createViews(context, force);
        pushViews(context, views);
    }

    public static void refreshWidgetBattery(Context context, int batteryLevel) {
        WeatherWidgetProvider.batteryLevel = batteryLevel;
        // Unlike refreshWidget, this forces a fetch only when loadViews sees that the saved
        // location has changed.
        RemoteViews views = loadViews(context);
        pushViews(context, views);
    }

    public static void refreshWidgets(Context context) {
        RemoteViews views = loadViews(context);
        pushViews(context, views);
    }

    private static void releaseBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        offscreenCanvas = null;
    }

    private static RemoteViews createViews(Context context, boolean force) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
        // Runs before drawing so the clock patterns are applied and any new request has already
        // set status, which decides the message drawn below.
        updateDateFormat(context, force);
        Bitmap bitmap = renderBitmap(context);
        views.setImageViewBitmap(R.id.widget_2, bitmap);
        if (!initialized) {
            clickIntent = WidgetIntents.createPendingIntent(context);
            initialized = true;
        }
        // The click target opens WeatherActivity through a PendingIntent built on every call.
        views.setOnClickPendingIntent(R.id.widget_weather_2, createClickIntent(context));
        return views;
    }

    private static RemoteViews loadViews(Context context) {
        String location = WeatherLocationPreference.getLocationId(WeatherSettings.getLocation(context.getContentResolver()));
        RemoteViews view;
        // Forces a fetch when the saved location id differs from lastLocation, unless both are
        // empty; moving from one id to another, or clearing a saved id, forces it. lastLocation is
        // updated first, so a nested call does not force again.
        if ((!TextUtils.isEmpty(location) || !TextUtils.isEmpty(lastLocation)) && !lastLocation.equals(location)) {
            lastLocation = location;
            view = createViews(context, true);
        } else {
            view = createViews(context, false);
        }
        return view;
    }

    private static void updateDateFormat(Context context, boolean force) {
        // Follows the system 24-hour setting: HH gives hours 00 to 23, hh gives 01 to 12.
        if (DateFormat.is24HourFormat(context)) {
            ClockFormat.getInstance().setTimePattern("HH", "mm");
            use12HourFormat = false;
        } else {
            ClockFormat.getInstance().setTimePattern("hh", "mm");
            use12HourFormat = true;
        }
        ClockFormat.getInstance().setDatePattern("MMMM", "d", "yyyy");
        ClockFormat.getInstance().apply(context);
        ClockFormat.getInstance().setWeekdayPattern("EEEE", Locale.getDefault());
        CurrentWeather weatherData = WeatherManager.getInstance(context).getCurrentWeather();
        // Without force, a fetch starts only when nothing is cached and status is still UNKOWN;
        // once any request has set status, later unforced redraws reuse whatever is cached.
        if ((weatherData != null || status != WidgetStatus.UNKOWN) && !force) return;
        requestWeather(context);
    }

    private static Bitmap renderBitmap(Context context) {
        if (widgetBitmap == null) {
            // Example: with scaledWidth 480, scaledHeight 720 and a padding of 24 pixels, the
            // bitmap is 528 by 768.
            int width = scaledWidth + padding * 2;
            int height = scaledHeight + padding * 2;
            widgetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (offscreenCanvas == null) offscreenCanvas = new Canvas(widgetBitmap);
        // Cleared to transparent because each call draws over the same bitmap.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawWidget(context);
        return widgetBitmap;
    }

    private static void drawWidget(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = context.getResources();

        Bitmap background = BitmapFactory.decodeResource(resources, R.drawable.widget_bg_2);
        Bitmap timeImage = BitmapFactory.decodeResource(resources, R.drawable.widget2_font);
        Matrix matrix = new Matrix();
        // A scale of 1 keeps the background at its decoded size, so imgWidth and imgHeight are
        // that size.
        matrix.postScale(1.0f, 1.0f);
        Bitmap scaledBackground = Bitmap.createBitmap(background, 0, 0, background.getWidth(), background.getHeight(), matrix, true);

        int imgWidth = scaledBackground.getWidth();
        int imgHeight = scaledBackground.getHeight();

        // Centers the background in the padded box; every later position is a percentage of the
        // background size measured from this corner. For example, a 400-wide background in a
        // 480-wide box gives xPos = padding + 40.
        int xPos = padding + (scaledWidth - imgWidth) / 2;
        int yPos = padding + (scaledHeight - imgHeight) / 2;

        int centerX = padding + (scaledWidth / 2);
        int centerY = padding + (scaledHeight / 2);

        offscreenCanvas.drawBitmap(scaledBackground, xPos, yPos, paint);
        offscreenCanvas.drawBitmap(timeImage, xPos + (int) (imgWidth * 40f / 100f), yPos + (int) (imgHeight * 10f / 100f), paint);

        Rect bounds = new Rect();
        paint.setTypeface(FontCache.getTypeface(context, resources.getString(R.string.weather_font_type)));
        paint.setTextSize(resources.getDimension(R.dimen.weather02_font_size));
        paint.setColor(resources.getColor(R.color.time_font_color));

        CurrentWeather weatherData = WeatherManager.getInstance(context).getCurrentWeather();
        if (weatherData != null) {
            // The icon and name resources both come from the condition text plus the numeric
            // weather id.
            int iconId = WeatherIcons.getIconRes(weatherData.weather.currentCondition.getCondition(), weatherData.weather.currentCondition.getWeatherId());
            int nameId = WeatherNames.getNameRes(weatherData.weather.currentCondition.getCondition(), weatherData.weather.currentCondition.getWeatherId());

            Bitmap bitmapIcon = BitmapFactory.decodeResource(resources, iconId);
            int bwidth = bitmapIcon.getWidth();
            int bheight = bitmapIcon.getHeight();

            matrix = new Matrix();
            // The icon is drawn at half its decoded size, 20% across and 65% down.
            matrix.postScale(0.5f, 0.5f);
            Bitmap scaledIcon = Bitmap.createBitmap(bitmapIcon, 0, 0, bwidth, bheight, matrix, true);
            offscreenCanvas.drawBitmap(scaledIcon, xPos + (int) (imgWidth * 20f / 100f), yPos + (int) (imgHeight * 65f / 100f), paint);

            String weather = context.getResources().getString(nameId);
            if (!TextUtils.isEmpty(weather)) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(resources.getDimension(R.dimen.temp03_font_size));
                paint.getTextBounds(weather, 0, weather.length(), bounds);
                centerX = xPos + (int) (imgWidth * 55f / 100f);
                // Adding the text height moves the anchor down; drawRotatedText then turns the
                // name 90 degrees about this point.
                centerY = yPos + (int) (imgHeight * 30f / 100f) + bounds.height();
                drawRotatedText(offscreenCanvas, weather, centerX, centerY, paint, 90);
            }

            String tempUnit = WeatherSettings.getTempUnit(context.getContentResolver());
            boolean isCelsius = tempUnit.equals(celsiusUnit);
            int temp = (int) weatherData.weather.temperature.getTemp();
            // The temperature is cast to a whole number, converted by WeatherSettings for the
            // chosen unit, then followed by a degree sign and the unit letter; the cast drops any
            // fraction, so 21.7 becomes 21 before conversion.
            String tempText = WeatherSettings.convertTemp(temp, isCelsius) + "\u00B0" + tempUnit;
            centerX = xPos + (int) (imgWidth * 55f / 100f);
            if (!TextUtils.isEmpty(tempText)) {
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(resources.getDimension(R.dimen.temp02_font_size));
                paint.getTextBounds(tempText, 0, tempText.length(), bounds);
                offscreenCanvas.drawText(tempText, centerX, yPos + (int) (imgHeight * 70f / 100f) + bounds.height(), paint);
            }
        } else {
            String loading = "";
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(resources.getDimension(R.dimen.loading_font_size));
            // FAILED and UNKOWN share the no-data text; SUCESSED with nothing cached matches no
            // branch and draws an empty string.
            if (status == WidgetStatus.FAILED || status == WidgetStatus.UNKOWN) {
                loading = context.getResources().getString(R.string.weather_no_data_1);
            } else if (status == WidgetStatus.LOADDING) {
                loading = context.getResources().getString(R.string.text_loading);
            } else if (status == WidgetStatus.NOPROVIDER) {
                loading = context.getResources().getString(R.string.weather_no_location);
            }
            paint.getTextBounds(loading, 0, loading.length(), bounds);
            centerX = xPos + (imgWidth - loading.length()) / 2;
            centerY = yPos + (int) (imgHeight * 45f / 100f) + bounds.height();
            drawRotatedText(offscreenCanvas, loading, centerX, centerY, paint, 90);
        }

        // The battery text is drawn in both branches, rotated 90 degrees at 25% across and 40%
        // down.
        String battery = WeatherWidgetProvider.batteryLevel + "%";
        paint.setTextSize(resources.getDimension(R.dimen.battery_size_2));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(battery, 0, battery.length(), bounds);
        centerX = xPos + (int) (imgWidth * 25f / 100f);
        centerY = yPos + (int) (imgHeight * 40f / 100f) + bounds.height();
        drawRotatedText(offscreenCanvas, battery, centerX, centerY, paint, 90);
    }

    public static void requestWeather(Context context) {
        // Besides stopping overlapping requests, this guard ends re-entry: the
        // pushViews(loadViews) call below can reach updateDateFormat, which, with force set, calls
        // back here and returns at once.
        if (status == WidgetStatus.LOADDING) return;
        status = WidgetStatus.LOADDING;
        // Redraws first so that, when nothing is cached, the loading text shows while the request
        // runs.
        pushViews(context, loadViews(context));

        String location = WeatherLocationPreference.getLocationId(WeatherSettings.getLocation(context.getContentResolver()));
        // With no saved location id, the city is looked up from a device location provider and
        // CitySearchListener takes the result; otherwise weather is requested for the saved id.
        if (TextUtils.isEmpty(location)) {
            Criteria provider = WeatherSettings.getLocationProvider(context);
            if (provider == null) {
                // With no usable provider, the NOPROVIDER status makes the redraw show the
                // no-location text.
                status = WidgetStatus.NOPROVIDER;
                loadViews(context);
                refreshWidgets(context);
                return;
            }
            WeatherClient client = WeatherManager.getInstance(context).getClient();
            if (client != null) {
                try {
                    client.searchCityByLocation(provider, new CitySearchListener(context));
                } catch (LocationProviderNotFoundException | SecurityException e) {
                    // The search could not start because of a missing provider or a missing
                    // location permission; status FAILED makes the redraw show the no-data text.
                    status = WidgetStatus.FAILED;
                    pushViews(context, loadViews(context));
                }
            } else {
                status = WidgetStatus.FAILED;
                pushViews(context, loadViews(context));
            }
            return;
        }
        requestWeatherForLocation(context, location);
    }

    /**
     * Updates the shared client config to 3 results, 3 days and unit system I, then sends
     * current-condition and forecast requests for the same location, each answered by its own
     * listener.
     */
    private static void requestWeatherForLocation(Context context, String location) {
        WeatherClient client = WeatherManager.getInstance(context).getClient();
        WeatherConfig config = WeatherManager.getInstance(context).getConfig();
        config.ApiKey = "YOUR_API_KEY";

        config.maxResult = 3;
        config.numDays = 3;
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        client.updateWeatherConfig(config);
        WeatherRequest request = new WeatherRequest(location);
        client.getCurrentCondition(request, new CurrentWeatherListener(context));
        client.getForecastWeather(request, new ForecastListener(context));
    }

    private static void pushViews(Context context, RemoteViews views) {
        ComponentName cn = new ComponentName(context, WeatherWidgetProvider.class);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        // Every instance id gets the same views, so all placed copies show the same picture.
        awm.updateAppWidget(awm.getAppWidgetIds(cn), views);
    }

    private static PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, WeatherActivity.class);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    // Draws the text rotated by the given angle around its anchor point.
    static void drawRotatedText(Canvas canvas, String text, float xPos, float yPos, Paint paint, float angle) {
        // Rotating back by the negative angle about the same point restores the canvas, so later
        // draws on the shared canvas stay upright; an angle of 0 skips both turns.
        if (angle != 0) {
            canvas.rotate(angle, xPos, yPos);
        }
        canvas.drawText(text, xPos, yPos, paint);
        if (angle != 0) {
            canvas.rotate(-angle, xPos, yPos);
        }
    }
}
