/*
 * Gathers device facts for request headers: the telephony device id, OS release, model, screen
 * pixels, screen diagonal in inches, and a per-install UUID. Only getDeviceId needs the lazily
 * created instance, because it reads the TelephonyManager that getInstance stores. The other
 * getters are static and work from the context passed in. InstallationId keeps its UUID in a file
 * in the app's files directory and caches it in memory once read.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.UUID;

public class DeviceInfo {
    private static DeviceInfo instance;
    private static TelephonyManager telephonyManager;

    /**
     * Not synchronized; the first caller's context supplies the TelephonyManager, and later calls
     * only return the same instance.
     */
    public static DeviceInfo getInstance(Context context) {
        if (null == instance) {
            instance = new DeviceInfo();

            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        return instance;
    }

    /**
     * Returns null if getInstance hasn't run yet, or if the telephony call throws, for example a
     * SecurityException when permission is missing.
     */
    public static String getDeviceId() {
        String deviceId = null;

        try {
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }

        return deviceId;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * Uses getMetrics, which can leave out system decorations, so the width may differ from the
     * real size that getScreenSize uses.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * @return 屏幕对角线尺寸，单位英寸
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        DecimalFormat format = new DecimalFormat("###.00");
        Point point = new Point();
        wm.getDefaultDisplay().getMetrics(metrics);
        wm.getDefaultDisplay().getRealSize(point);
        // Physical size is real pixels divided by dpi on each axis. At 1080 by 1920 pixels with
        // both dpi at 480, that gives 2.25 and 4.0 inches, a diagonal of sqrt(21.0625), about
        // 4.589, which prints as 4.59英寸.
        double width = point.x / metrics.xdpi;
        double height = point.y / metrics.ydpi;

        double diagonalInches = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        return format.format(diagonalInches) + "英寸";
    }


    /**
     * The UUID is created on the first call of an install and re-read after a restart. Only
     * clearing the app's data or deleting the file produces a new one. Any I/O failure is rethrown
     * as a RuntimeException.
     */
    public static class InstallationId {
        private static String uuid = null;

        /**
         * Synchronized, so two threads can't both see the file missing and write different UUIDs.
         */
        public synchronized static String get(Context context) {
            if (null == uuid) {
                File entry = new File(context.getFilesDir(), "INSTALLATION");
                try {
                    if (!entry.exists()) {
                        writeFile(entry);
                    }
                    uuid = readFile(entry);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            return uuid;
        }


        private static String readFile(File file) throws IOException {
            RandomAccessFile r = new RandomAccessFile(file, "r");
            // Reads the whole file into one buffer, using the platform default charset both here
            // and in writeFile; the UUID is ASCII, so it reads back unchanged.
            byte[] buf = new byte[(int) r.length()];
            r.readFully(buf);
            r.close();
            return new String(buf);
        }

        private static void writeFile(File file) throws IOException {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(UUID.randomUUID().toString().getBytes());
            fos.close();
        }
    }
}
