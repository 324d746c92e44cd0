/*
 * Empties the app's internal cache directory, and also its external cache directory when external
 * storage is mounted, by depth-first deletion.
 */
package com.lorvonia.cardfortenants.cardfortenants.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {
    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());

        // The external cache is touched only in the MEDIA_MOUNTED state; in any other state it is
        // left alone.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children before the directory itself, since a non-empty directory can't be deleted.
     * It stops at the first child that fails and returns false, so later entries remain. The
     * directory itself is deleted too, and null counts as success.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();

            if (children != null) {
                for (String child : children) {
                    boolean done = deleteRecursively(new File(dir, child));

                    if (!done) {
                        return false;
                    }
                }
            }
        }

        return dir == null ? true : dir.delete();
    }
}
