/*
 * Type-dispatching front for SPUtils: put picks the setter from the value's runtime class, and get
 * picks the getter from the default value's class.
 */
package com.eltevio.lezhu.util;

import android.content.Context;

/**
 * 按值的类型存取 SharedPreferences, 与 SPUtils 共用同一个文件
 */
public class SPUtil {

    /**
     * 保存数据: String、Integer、Boolean、Float、Long 按原类型保存, 其它(如 Double、对象)以 toString() 保存
     */
    public static void put(Context context, String key, Object object) {
        // For example, put(context, "k", 1.5) stores the text "1.5" because Double matches no
        // branch; a null value is stored as the text "null".
        if (object instanceof String) {
            SPUtils.putString(context, key, (String) object);
        } else if (object instanceof Integer) {
            SPUtils.putInt(context, key, (Integer) object);
        } else if (object instanceof Boolean) {
            SPUtils.putBool(context, key, (Boolean) object);
        } else if (object instanceof Float) {
            SPUtils.putFloat(context, key, (Float) object);
        } else if (object instanceof Long) {
            SPUtils.putLong(context, key, (Long) object);
        } else {
            SPUtils.putString(context, key, String.valueOf(object));
        }
    }

    /**
     * 读取数据: 类型由默认值决定, 没有该 key 时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        // A value stored that way has to be read with a String default. A Double or null default
        // matches no branch and returns null without reading. An Integer stored under a key but
        // requested with a Long default goes to the long getter.
        if (defaultObject instanceof String) {
            return SPUtils.getString(context, key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return SPUtils.getInt(context, key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return SPUtils.getBool(context, key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return SPUtils.getFloat(context, key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return SPUtils.getLong(context, key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        SPUtils.remove(context, key);
    }
}
