package com.lorvonia.cardfortenants.cardfortenants.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the login token, the merchant's profile and the company flags.
 * getString gives "" for a key never written.
 */
public class TenantPrefs {
    private static final String FILE = "tenants";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
