/*
 * Screen width and dp-to-pixel conversion from the system display metrics. At density 3, 10 dp
 * gives 30 px.
 */
package util;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
