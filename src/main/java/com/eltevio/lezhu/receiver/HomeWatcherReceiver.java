/*
 * Broadcast receiver for the close-system-dialogs action that logs when the reason extra marks a
 * Home press or the recent-apps screen. The static helpers create and register an instance and
 * later unregister it; callers must keep the returned receiver to pass it back.
 */
package com.eltevio.lezhu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.eltevio.lezhu.util.LogUtils;

/**
 * 监听 Home 键与最近任务键（系统关闭对话框广播），由 MainActivity 在前台时注册
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    public static HomeWatcherReceiver registerHomeKeyReceiver(Context context) {
        HomeWatcherReceiver receiver = new HomeWatcherReceiver();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        return receiver;
    }

    public static void unregisterHomeKeyReceiver(Context context, HomeWatcherReceiver receiver) {
        // A null receiver is ignored, so unregistering before registering does nothing;
        // unregistering the same receiver twice still throws.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and other reasons, are ignored.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                LogUtils.i("HomeWatcherReceiver: 按下 Home 键");
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                LogUtils.i("HomeWatcherReceiver: 打开最近任务");
            }
        }
    }
}
