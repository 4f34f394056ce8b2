/*
 * Loads a typeface from assets once per file name and hands back the same object afterwards. The
 * static map keeps fonts for the life of the process.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        // A null from the map means the font is not loaded yet.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }
}
