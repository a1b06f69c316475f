/*
 * Sums file sizes under a folder tree, formats a byte count for display, and empties the internal
 * and external cache folders. Deletion removes what is inside each folder but keeps the folder
 * itself.
 */
package app.wisdom.school.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Measures and clears the app's cache folders.
 */
public class DataCleanManager {

    /**
     * Total size in bytes of the files under dir (0 when it does not exist).
     */
    public static long getFolderSize(File dir) throws Exception {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path, so a file counts its own
            // length and anything else counts 0.
            return dir.isFile() ? dir.length() : 0;
        }
        for (File f : files) {
            // Subfolders are measured recursively, so the total covers the whole tree.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Size as text in B, KB, MB, GB or TB with two decimals, e.g. "1.50MB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until below 1024 or at TB. For example, 1572864 becomes 1536 KB, then
        // 1.5, which prints as "1.50MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // HALF_UP to two places, and toPlainString keeps large values out of exponent form.
        return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i];
    }

    /**
     * Deletes everything in the internal cache and, while mounted, the external cache.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The external cache is touched only while storage is mounted; getExternalCacheDir may
        // still give null, which deleteDir ignores.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Removes everything inside dir, recursively, and leaves dir itself in place.
     */
    private static void deleteDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders are emptied first, because File.delete returns false for a directory
                // that still has entries.
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                f.delete();
            }
        }
    }
}
