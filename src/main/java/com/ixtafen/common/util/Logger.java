/*
 * Sends messages to Android's Log under one fixed tag, at verbose, info, debug or error level, so
 * all app output can be filtered together.
 */
package com.ixtafen.common.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "ColorFit";

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
