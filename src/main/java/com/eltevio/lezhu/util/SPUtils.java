/*
 * Reads and writes single typed values in Android SharedPreferences files. Each call opens the
 * file, does one get or one edit, and commits that edit synchronously. Most methods use one shared
 * file whose name is held in the static GlobalConstants.PREFERENCE_NAME; whichever method runs
 * first while that name is null or empty fills it from PhoneUtil.getProjectName, and every later
 * call reuses it. The "ById" methods append an id to that name so each id gets its own file, while
 * the overloads taking ppName use the caller's name as is and never touch the shared name.
 */
package com.eltevio.lezhu.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.eltevio.lezhu.app.GlobalConstants;

/**
 * Holds only static members, so no SharedPreferences object is kept between calls; each method
 * takes the Context it needs.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class SPUtils {
    /**
     * True when str is null or has length 0; a string of spaces counts as not empty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Throws even when reached through reflection, so the class can never be instantiated.
     */
    private SPUtils() {
        throw new AssertionError();
    }

    public static boolean putString(Context context, String key, String value) {
        // Lazy setup of the shared file name, repeated at the top of every method that uses it; it
        // runs only while the name is null or empty, so the first caller decides the name for the
        // rest of the process.
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // commit writes to disk before returning and reports success as true or false, so the
        // calling thread waits for the write.
        return editor.commit();
    }

    public static String getString(Context context, String key) {
        // A missing key yields null, not an empty string.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        // Returns defValue when the key is absent; SharedPreferences throws ClassCastException if
        // the key holds a value of another type.
        return prefer.getString(key, defValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Returns -1 both when the key is absent and when reading fails: a key holding a String makes
     * getInt throw ClassCastException, which is caught here. Callers can't tell a stored -1 from
     * these cases.
     */
    public static int getInt(Context context, String key) {
        try {
            return getInt(context, key, -1);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Unlike the two-argument form, an exception from a wrongly typed value reaches the caller.
     */
    public static int getInt(Context context, String key, int defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * A missing key yields -1L; there is no exception handling here, unlike getInt.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return prefer.getLong(key, defValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // The int literal -1 widens to the float default -1.0f.
        return getFloat(context, key, -1);
    }

    // double 以字符串形式保存
    public static boolean putDouble(Context context, String key, double value) {
        // Concatenation uses Double.toString, so 2.5 is stored as "2.5", which Double.parseDouble
        // reads back. The key then holds a String, so getLong or getFloat on the same key would
        // throw ClassCastException.
        return putString(context, key, "" + value);
    }

    /**
     * -1 becomes the float -1.0f and is then widened, so an absent key returns -1.0.
     */
    public static double getDouble(Context context, String key) {
        return getDouble(context, key, -1);
    }

    public static double getDouble(Context context, String key, float defValue) {
        // Reads through the shared-file getString, so a double saved in a ppName or ById file is
        // not seen here.
        String str = getString(context, key);
        // Null, empty and whitespace-only strings all fall back to defValue; for example, "  "
        // returns defValue.
        if (StringUtil.isNullOrEmptyTrim(str)) {
            return defValue;
        }
        // A stored string that is not a number, such as "abc", makes parseDouble throw
        // NumberFormatException to the caller.
        return Double.parseDouble(str);
    }

    public static float getFloat(Context context, String key, float defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return prefer.getFloat(key, defValue);
    }

    /**
     * 保存布尔类型值
     */
    public static boolean putBool(Context context, String key, boolean value) {
        // Writes the same shared file that getBool(context, key) reads, where an absent key reads
        // as false.
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 保存在手机里面的单独文件
     */
    public static boolean putBool(Context context, String ppName, String key, boolean value) {
        // ppName goes straight to getSharedPreferences with no lazy setup, so these calls work
        // before the shared name is set and don't set it.
        SharedPreferences prefer = context.getSharedPreferences(ppName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Returns false when the key is absent in the ppName file.
     */
    public static boolean getBool(Context context, String ppName, String key) {
        SharedPreferences prefer = context.getSharedPreferences(ppName, Activity.MODE_PRIVATE);
        return prefer.getBoolean(key, false);
    }

    /**
     * 保存在手机里面的单独文件
     */
    public static boolean putString(Context context, String ppName, String key, String value) {
        // Four String arguments pick this overload, while three pick putString(context, key,
        // value) and write the shared file instead; argument count alone chooses the file.
        SharedPreferences prefer = context.getSharedPreferences(ppName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Sees only the ppName file, so values written by the shared-file methods appear here only
     * when ppName equals the shared name.
     */
    public static String getString(Context context, String ppName, String key, String defaultValue) {
        SharedPreferences prefer = context.getSharedPreferences(ppName, Activity.MODE_PRIVATE);
        return prefer.getString(key, defaultValue);
    }

    /**
     * 获取布尔类型值
     */
    public static boolean getBool(Context context, String key) {
        // A missing key returns false.
        return getBool(context, key, false);
    }


    /**
     * 获取布尔值
     */
    public static boolean getBool(Context context, String key, boolean defaultValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE);
        return prefer.getBoolean(key, defaultValue);
    }

    /**
     * 移除配置文件中的某个key
     */
    public static void remove(Context context, String key) {
        // A null or empty key returns at once, before the file name is computed.
        if (StringUtil.isNullOrEmpty(key))
            return;
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        // The commit result is not returned, so callers cannot learn whether the removal was
        // written. Removing an absent key still commits.
        context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * 保存布尔值到以 id 区分的配置文件
     */
    public static boolean putBoolById(Context context, String id, String key, boolean value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }

        // The file name is the shared name with id appended as text: a shared name "P" and id "7"
        // give file "P7", and a null id appends "null".
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        return editor.commit();

    }

    public static boolean getBoolById(Context context, String id, String key, boolean defaultval) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        // defaultval is returned when the key is missing from this id's file.
        return prefer.getBoolean(key, defaultval);

    }

    public static boolean getBoolById(Context context, String id, String key) {
        // The default is false.
        return getBoolById(context, id, key, false);
    }

    public static boolean putStringById(Context context, String id, String key, String value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        // Uses the same per-id file as putBoolById for the same id, so one id's file holds values
        // of every type.
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();

    }

    public static String getStringById(Context context, String id, String key, String defaultval) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        // Reads only the per-id file; the same key in the shared file is a separate entry.
        return prefer.getString(key, defaultval);

    }

    public static String getStringById(Context context, String id, String key) {
        // The default is null.
        return getStringById(context, id, key, null);
    }

    public static boolean putIntById(Context context, String id, String key, int value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static int getIntById(Context context, String id, String key, int defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }

    public static int getIntById(Context context, String id, String key) {
        // The default is -1; there is no catch, so a non-int value under key throws
        // ClassCastException.
        return getIntById(context, id, key, -1);
    }

    public static boolean putFloatById(Context context, String id, String key, float value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloatById(Context context, String id, String key, float defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        return prefer.getFloat(key, defValue);
    }

    public static float getFloatById(Context context, String id, String key) {
        // The int -1 widens to the float default -1.0f.
        return getFloatById(context, id, key, -1);
    }

    public static boolean putLongById(Context context, String id, String key, long value) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLongById(Context context, String id, String key, long defValue) {
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        SharedPreferences prefer = context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE);
        return prefer.getLong(key, defValue);
    }

    public static long getLongById(Context context, String id, String key) {
        // The default is -1L.
        return getLongById(context, id, key, -1);
    }


    /**
     * Applies the same early return for a null or empty key as the two-argument remove, but
     * targets the per-id file built as in putBoolById.
     */
    public static void remove(Context context, String id, String key) {
        if (StringUtil.isNullOrEmpty(key))
            return;
        if (StringUtil.isNullOrEmpty(GlobalConstants.PREFERENCE_NAME)) {
            GlobalConstants.PREFERENCE_NAME = PhoneUtil.getProjectName(context);
        }
        // The commit result is dropped here as well, and the edit is committed even when the key
        // or the file had no entry.
        context.getSharedPreferences(GlobalConstants.PREFERENCE_NAME + id, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }
}
