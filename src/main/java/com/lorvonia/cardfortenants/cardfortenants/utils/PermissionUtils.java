/*
 * Checks the camera permission and, if it is missing, starts the system request; the answer comes
 * back later to the activity with the given requestCode.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /** True when the camera permission is held; otherwise asks for it with requestCode. */
    public static boolean checkPermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        // false means the request is pending, not refused, so the caller has to wait for the
        // result before using the camera.
        return false;
    }
}
