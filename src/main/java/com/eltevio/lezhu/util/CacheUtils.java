/*
 * Reports and clears the app's internal and external cache directories. Both public methods work
 * on the same two roots and add the external one only while external storage is mounted.
 * getTotalCacheSize sums file lengths recursively and formats the byte count as text.
 */
package com.eltevio.lezhu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的大小与清除
 */
public class CacheUtils {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static CacheUtils instance = new CacheUtils();

    public static CacheUtils getInstance() {
        return instance;
    }

    public String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public void clearAllCache(Context context) throws Exception {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容, 目录本身保留
     */
    private static void deleteDir(File dir) {
        // A null directory or a plain file has no children, which ends the recursion. Each child's
        // contents are removed first because a directory that is not empty cannot be deleted.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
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
     * Divides by 1024 per step and stops at the first unit where the value is at least 1, rounding
     * half-up to two places. For example, 1536 bytes gives 1.50KB, 5242880 gives 5.00MB, and
     * anything under 1024 bytes gives 0K.
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
