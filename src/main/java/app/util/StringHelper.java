/*
 * Static helpers: joining three strings, appending two strings to a caller's builder, and reading
 * a Display's metrics into a new object.
 */
package app.util;

import android.util.DisplayMetrics;
import android.view.Display;

/** Small string and display helpers shared by the screens. */
public class StringHelper {

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(StringBuilder builder, String first, String second) {
        // The builder is changed in place, and the result also includes anything it already held.
        return builder.append(first).append(second).toString();
    }

    public static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
