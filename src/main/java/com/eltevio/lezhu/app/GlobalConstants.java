/*
 * Holds the server base addresses, the app id and the client name as constants, plus one mutable
 * preference file name that stays null until it is assigned.
 */
package com.eltevio.lezhu.app;

/**
 * 全局常量
 */
public class GlobalConstants {
    /**
     * 接口地址: HOST + 接口名 + "-" + APP_ID
     */
    public static final String HOST = "http://api.homeservice.example/";
    public static final String TEST_HOST = "http://api.homeservice.example:8080/";
    public static final String HOST2 = "http://homeservice.example/";
    public static final String TEST_HOST2 = "http://api.homeservice.example:8080/";
    public static final String APP_ID = "1001";
    public static final String ALLOW_CLIENT = "android";
    /**
     * SharedPreferences 文件名, 由 SPUtils 首次使用时赋值
     */
    public static String PREFERENCE_NAME;
}
