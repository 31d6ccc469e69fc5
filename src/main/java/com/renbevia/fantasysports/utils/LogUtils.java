package com.renbevia.fantasysports.utils;

import android.util.Log;

/**
 * <h>LogUtils</h>
 * <p>Not so simple class which will process yours log messages</p>
 * <p>You should use it instead of Log</p>
 */
public class LogUtils {
    /**
     * Disable this if you don't want to see logs
     */
    private static final boolean isDebug = false;

    /**
     * Common tag
     */
    private static final String TAG = "vvv: ";

    /**
     * Not instantiable; only the static methods are used.
     */
    private LogUtils() {
    }

    /**
     * Every method logs only when isDebug is true. The tag is prefixed, e.g. "Net" becomes "vvv:
     * Net". The message comes first and the tag second, the reverse of Log.
     */
    public static void i(String msg, String tag) {
        if (isDebug) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void v(String msg, String tag) {
        if (isDebug) {
            Log.v(TAG + tag, msg);
        }
    }

    public static void wtf(String msg, String tag) {
        if (isDebug) {
            Log.wtf(TAG + tag, msg);
        }
    }

    public static void w(String msg, String tag) {
        if (isDebug) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String msg, String tag) {
        if (isDebug) {
            Log.e(TAG + tag, msg);
        }
    }
}
