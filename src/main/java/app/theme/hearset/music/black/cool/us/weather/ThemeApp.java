/*
 * Sets up process-wide state when the application starts: it stores itself in a static field, runs
 * AppSetup, creates one shared Volley request queue, calls Initializer and caches the
 * PackageManager, so other code can reach all of these statically.
 */
package app.theme.hearset.music.black.cool.us.weather;

import util.AppSetup;
import util.Initializer;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ThemeApp extends Application {

    public static ThemeApp instance = null;
    private AppSetup appSetup = null;
    private static RequestQueue requestQueue;

    public static PackageManager packageManager = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appSetup = new AppSetup();
        appSetup.setup(this);
        requestQueue = Volley.newRequestQueue(instance);
        Initializer.init(this);
        packageManager = instance.getPackageManager();
    }

    public static ThemeApp getInstance() {
        return instance;
    }

    /**
     * Returns null until onCreate has built the queue.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
