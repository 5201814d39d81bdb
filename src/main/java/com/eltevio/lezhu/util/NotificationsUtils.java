/*
 * Checks whether this app may post notifications and, only when it may not, shows the dialog that
 * leads to the app's settings page.
 */
package com.eltevio.lezhu.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    /**
     * 通知被关闭时提示前往设置打开
     */
    public static void checkNotificationsPermission(Context context) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            PermissionsUtils.toPermissSetting(context, "您还没开启通知权限，将收不到推送消息，是否前往设置页面打开？");
        }
    }
}
