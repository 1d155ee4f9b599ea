package cn.talvozo.android.parent.app;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and deletes the app's caches and private data folders.
 */
public class DataCleanManager {

    /**
     * Deletes the files in /data/data/(package)/cache.
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * Deletes the files in the external cache folder, when external storage is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the files in /data/data/(package)/shared_prefs.
     */
    public static void cleanSharedPreference(Context context) {
        deleteFilesIn(new File(context.getFilesDir().getParent(), "shared_prefs"));
    }

    /**
     * Deletes the files in /data/data/(package)/files.
     */
    public static void cleanFileDir(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * Deletes the files in the folder at filePath.
     */
    public static void cleanCustomCache(String filePath) {
        if (filePath == null) {
            return;
        }
        deleteFilesIn(new File(filePath));
    }

    /**
     * Deletes everything under filePath; the folder itself too when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }

    /**
     * Total size in bytes of the files under file (or of file itself); 0 when it does not exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Formats a size in bytes as B, KB, MB, GB or TB with two decimals.
     */
    public static String getFormatSize(long size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        if (value < 1) {
            return size + "B";
        }
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static void deleteFilesIn(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            deleteFolderFile(directory.getAbsolutePath(), false);
        }
    }
}
