/*
 * Shows short toasts. showToast keeps the last toast in a shared static, so a new message cancels
 * the previous one instead of queuing after it.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static Toast currentToast = null;
    public static boolean toastEnabled = true;

    /**
     * 显示Toast
     */
    public static void showToast(Context context, CharSequence msg) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        try {
            currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast
     */
    public static void showToastWithDuration(Context context, CharSequence msg, int time) {
        // toastEnabled gates only this method; showToast ignores it.
        if (toastEnabled) {
            Toast.makeText(context, msg, time).show();
        }
    }
}
