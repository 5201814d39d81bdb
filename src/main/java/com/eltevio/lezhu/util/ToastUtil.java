/*
 * Shows toasts through Toast.makeText. show passes its duration straight through, so it takes
 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.eltevio.lezhu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
