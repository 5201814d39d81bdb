/*
 * Formats a Unix time given in seconds as text using a SimpleDateFormat pattern.
 */
package com.eltevio.lezhu.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

public class DateFormatUtil {
    /**
     * @param time 时间戳(秒)
     * @param format 日期格式
     */
    public static String formatDate(String time, String format){
        if (TextUtils.isEmpty(time)){
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Seconds times 1000 gives milliseconds, e.g. "60" becomes 60000; a non-numeric string
        // throws NumberFormatException.
        long time1 = new Long(time)*1000L;
        String format1 = sdf.format(time1);
        return format1;
    }
}
