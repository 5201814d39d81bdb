/*
 * Permission checks and two prompt dialogs. isPermissionOpen compares the result against
 * PERMISSION_GRANTED. toPermissSetting adds a button that opens this app's system details page,
 * where the user can grant permissions by hand.
 */
package com.eltevio.lezhu.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    public static boolean isPermissionOpen(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 提示后前往应用的权限设置页面
     */
    public static void toPermissSetting(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package: Uri naming this app selects its own details page. NEW_TASK lets
                    // the intent start from a context that is not an activity. Cancel only
                    // dismisses the dialog.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void toAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
