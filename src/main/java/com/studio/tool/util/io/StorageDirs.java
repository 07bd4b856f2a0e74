/*
 * Picks the app's cache directory. The external cache is used when it is asked for, storage is
 * mounted and a directory is returned, and otherwise the internal cache. It also provides a
 * "disk-cache" subfolder, with the internal cache as a fallback when the folder cannot be created.
 */
package com.studio.tool.util.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache directories of the app: external cache when asked for and usable, else internal cache.
 */
public final class StorageDirs {

    private StorageDirs() {
    }

    public static File getBaseDir(Context context, boolean preferExternal) {
        File dir = null;
        // Mounted is checked first, because external storage can be absent or removed.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can still return null, for example while storage is unavailable, so
        // the internal cache is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static File getDiskCacheDir(Context context) {
        File dir = new File(getBaseDir(context, true), "disk-cache");
        // An existing folder, or one just made, is returned. mkdirs failing on a full or read-only
        // external volume falls through.
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        // Falls back to the internal cache root itself, not a subfolder, so files then share that
        // directory.
        return getBaseDir(context, false);
    }
}
