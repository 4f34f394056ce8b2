/*
 * Base for the screen, battery and connectivity monitors. Each wraps one broadcast action. The
 * started flag makes start and stop repeatable: calling either twice neither registers twice nor
 * unregisters a receiver that is not registered.
 */
package util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** A broadcast receiver that is registered on start() and unregistered on stop(), and calls its listener. */
abstract class Monitor<L> extends BroadcastReceiver {

    /**
     * Subclasses' getInstance compare against this to decide whether to build a new monitor.
     */
    protected final Context context;
    protected L listener;
    private final IntentFilter filter;
    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so stop
     * checks this flag first.
     */
    private boolean started;

    Monitor(Context context, String action) {
        this.context = context;
        this.filter = new IntentFilter(action);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void start() {
        if (!started) {
            context.registerReceiver(this, filter);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            context.unregisterReceiver(this);
            started = false;
        }
    }
}
