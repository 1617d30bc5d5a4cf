/*
 * Reads screen size from the resources' DisplayMetrics and converts pixels to density-independent
 * pixels by dividing by the density.
 */
package com.lannotro.translate.knine.base;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float pxToDp(Context context, float px) {
        // Example: 1080 px at density 3.0 gives 360 dp.
        return px / metrics(context).density;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }
}
