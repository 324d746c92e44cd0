/*
 * Converts dp to pixels by truncation, using the density of the first context passed, which is
 * then cached for all later calls.
 */
package com.lorvonia.cardfortenants.cardfortenants.wight.progress;

import android.content.Context;

public class DensityUtil {
    private static float density;
    public static int dp2px(float dp, Context ctx) {
        if (density == 0) density = ctx.getResources().getDisplayMetrics().density;
        return (int) (density * dp);
    }
}
