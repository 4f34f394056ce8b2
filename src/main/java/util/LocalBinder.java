/*
 * A Binder with no added methods, returned by the service's onBind.
 */
package util;

import android.os.Binder;

public class LocalBinder extends Binder {
}
