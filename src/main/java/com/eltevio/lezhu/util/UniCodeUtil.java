/*
 * Two inverse string transforms; both return null for null input.
 */
package com.eltevio.lezhu.util;

/**
 * 非 ASCII 字符与 \\uXXXX 转义之间的转换
 */
public class UniCodeUtil {

    public static String utf8ToUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static String unicodeToUtf8(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            if (str.startsWith("\\u", i) && i + 6 <= str.length()) {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // 不是转义, 原样保留
                }
            }
            sb.append(str.charAt(i++));
        }
        return sb.toString();
    }
}
