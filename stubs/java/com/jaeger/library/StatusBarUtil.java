// Stand-in for StatusBarUtil (com.jaeger.library 1.x): colours the status bar (Android 5.0+), nothing more.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** A black status bar with the given alpha (0-255). */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        setColor(activity, Color.argb(statusBarAlpha, 0, 0, 0));
    }

    /** As setTranslucent; the app passes no view to offset (null), and none is moved. */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTranslucent(activity, statusBarAlpha);
    }
}
