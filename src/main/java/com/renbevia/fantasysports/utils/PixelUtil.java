package com.renbevia.fantasysports.utils;

import android.content.Context;

/**
 * The name under which the layouts convert dp to pixels; UtilsDevice.dp2px does the work.
 */
public class PixelUtil {

    public static int dpToPx(Context context, int dp) {
        return UtilsDevice.dp2px(context, dp);
    }
}
