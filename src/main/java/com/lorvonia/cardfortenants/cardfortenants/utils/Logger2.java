package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.util.Log;

/**
 * The app's log: log and logTagged write tagged debug lines, print and logMessage untagged ones.
 */
public class Logger2 {
    private static final String TAG = "CardForTenants";

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logTagged(String tag, String message) {
        log(tag, message);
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

    public static void logMessage(String message) {
        print(message);
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
