/*
 * Debounces clicks with one static timestamp shared by all callers, so a tap anywhere can suppress
 * another tap made within 500 ms.
 */
package com.eltevio.lezhu.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class FastClickUtil {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 makes the first call return false, because elapsed time is not negative and
     * so the interval is at least 500. Ignored clicks do not move the timestamp.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * 距上一次点击不到 500 毫秒时为 true, 这次点击应忽略
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        long interval = time - lastClickTime;
        if (interval > 0 && interval < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
