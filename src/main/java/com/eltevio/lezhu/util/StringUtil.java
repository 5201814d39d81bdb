/*
 * Null-tolerant string tests. isNullOrEmpty treats " " as non-empty, while isNullOrEmptyTrim
 * treats it as empty. equals holds for two nulls. equalsIgnoreCases is false for a null str or a
 * null array, and null entries never match.
 */
package com.eltevio.lezhu.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNullOrEmptyTrim(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * str 与其中任意一个忽略大小写相等时为 true
     */
    public static boolean equalsIgnoreCases(String str, String... strs) {
        if (str == null || strs == null) {
            return false;
        }
        for (String s : strs) {
            if (str.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }
}
