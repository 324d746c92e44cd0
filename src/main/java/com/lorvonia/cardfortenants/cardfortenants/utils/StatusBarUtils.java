/*
 * Switches dark status-bar icons on or off through vendor window flags that only some builds have,
 * found by reflection. Each method returns true when the flag was applied. It returns false when a
 * class, field or method lookup or the call fails, so callers can try both.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {


    public static boolean setMiuiDarkStatusBar(Activity activity, boolean dark) {
        boolean result = true;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // setExtraFlags(value, mask) sets the dark bit when dark is true and clears it by
            // passing 0 under the same mask.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);//设置或清除状态栏深色模式
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    public static boolean setMeizuDarkStatusBar(Activity activity, boolean isDarkFont) {
        boolean result = true;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null target; the bit is then
                // set or cleared in this window's flags and written back.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDarkFont) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
