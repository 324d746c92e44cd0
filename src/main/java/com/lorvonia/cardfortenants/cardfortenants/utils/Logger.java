/*
 * Static wrappers over android.util.Log. log, info, debug and verbose take the caller's tag, while
 * print and logError use the fixed app tag. Every message goes through String.valueOf, so a null
 * message is logged as the text "null".
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.util.Log;

/**
 * The app's log: log writes tagged debug lines, print untagged ones.
 */
public class Logger {
    private static final String TAG = "CardForTenants";

    /**
     * Writes at debug level, the same as debug below; the two behave identically.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
