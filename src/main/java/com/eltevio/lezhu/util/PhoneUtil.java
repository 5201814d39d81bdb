/*
 * Device helpers: reading the package name, and waking and unlocking the screen.
 */
package com.eltevio.lezhu.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public class PhoneUtil {

    /**
     * 项目名(包名), 用作 SharedPreferences 的文件名
     */
    public static String getProjectName(Context context) {
        return context.getPackageName();
    }

    /**
     * 点亮屏幕并解锁
     */
    public static void wakeUpAndUnlock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        km.newKeyguardLock("unLock").disableKeyguard();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "lezhu:bright");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The 10000 ms
        // timeout has the system release the lock, so no release call is needed.
        wl.acquire(10 * 1000);
    }
}
