/*
 * Static accessors returning the device's SDK level, brand and model straight from
 * android.os.Build.
 */
package com.eltevio.lezhu.util;

import android.os.Build;

/**
 * BUILD值(如: 安卓版本的获取等.)
 */
public class BuildUtils {
    //获得手机安卓版本号
    public static int versionSDK() {
        return Build.VERSION.SDK_INT;
    }
    //获得手机品牌
    public static String brand() {
        return Build.BRAND;
    }
    //获得手机型号
    public static String models() {
        return Build.MODEL;
    }
}
