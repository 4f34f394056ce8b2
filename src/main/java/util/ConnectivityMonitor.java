/*
 * Receives connectivity broadcasts and tells its listener only when a broadcast does not report a
 * total loss of connectivity.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class ConnectivityMonitor extends Monitor<ConnectivityListener> {

    private static ConnectivityMonitor instance;

    private ConnectivityMonitor(Context context) {
        super(context, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static ConnectivityMonitor getInstance(Context context) {
        // A call with a different context builds a fresh monitor that is not yet started.
        if (instance == null || instance.context != context) instance = new ConnectivityMonitor(context);
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it counts as connected.
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            listener.onConnected();
        }
    }
}
