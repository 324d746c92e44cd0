// Stand-in for StatusBarUtil, the status bar helper library (not served by a registry): colours the activity window's status bar.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

public class StatusBarUtil {
    /** Makes the status bar transparent. */
    public static void setTransparent(Activity activity) {
        setColor(activity, Color.TRANSPARENT, 0);
    }

    public static void setColor(Activity activity, int color) {
        // Alpha is 0 here; the library's default darkens by 112.
        setColor(activity, color, 0);
    }

    /** Sets the status bar to the colour, darkened by alpha (0 to 255). */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float keep = 1 - alpha / 255f;
            activity.getWindow().setStatusBarColor(Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                    (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
        }
    }
}
