/*
 * Returns the screen's pixel width and height, read from the context's display metrics, as a Point
 * with x the width and y the height.
 */
package classcool_enterprise.zhixing.com.classcool_enterprise.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /** Screen width (x) and height (y) in px. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
