/*
 * Checks mainland mobile numbers: "13800138000" matches, while null, "12800138000" or a ten-digit
 * string do not.
 */
package com.eltevio.lezhu.util;

import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * 大陆手机号码: 1 开头, 第二位 3-9, 共 11 位
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
