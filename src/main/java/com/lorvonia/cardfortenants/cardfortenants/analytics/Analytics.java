/*
 * Forwards each screen's resume and pause events to Umeng's MobclickAgent, so session tracking
 * goes through one static entry point.
 */
package com.lorvonia.cardfortenants.cardfortenants.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class Analytics {
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
