/*
 * Drives in-app updates: checkAppUpdate asks the server for the latest release, compareVersion
 * decides whether it is newer than the installed version, and a centred popup offers the download.
 * Confirming deletes any earlier package, builds a progress notification and dialog, and starts an
 * OkGo file download whose callbacks feed both; dismissing the dialog early moves progress to the
 * notification. On success the APK path and flags go to SharedPreferences through SPUtil, and
 * versionControlInstall checks the install-unknown-apps permission before installApp verifies
 * package name and signatures and hands the file to the system installer. A later session can
 * reopen the saved package through showInstallPopupWindow.
 */
package com.eltevio.lezhu.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.entity.AppUpdateEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

import static butterknife.ButterKnife.findById;

/**
 * An instance is bound to one Activity, which serves as context, as the host window for popups and
 * dialogs, and as the OkGo request tag; the instance fields carry state between the popup, the
 * download callbacks and the install step.
 */
public class AppUpdateUtil {

    private Activity mContext;
    private ProgressDialog progressDialog;
    private File mInstallFile;
    private PopupWindow updatePopupWindow;
    private PopupWindow installPopupWindow;
    /**
     * Request code sent with the REQUEST_INSTALL_PACKAGES request in versionControlInstall; the
     * host Activity receives the answer in its permission-result callback under this code.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 1;
    public static final int GET_UNKNOWN_APP_SOURCES = 2;
    private String downLoadUrl = "";
    private String version = "";
    private String mFilePath = "";
    /**
     * True for a forced update (server force 1); the popup's cancel button then refuses to close
     * it.
     */
    private boolean isUpdateVersion = false;
    /**
     * Mirrors the persisted "isDownLoading" preference, which is what showDownloadPopupWindow
     * actually reads, so a background download started through one instance blocks new popups from
     * another.
     */
    private boolean isDownLoading = false;
    /**
     * Set by onError and never cleared in this class, after which dismissing the progress dialog
     * no longer marks the download as running in the background.
     */
    private boolean isDownLoadError = false;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private static final String PRIMARY_CHANNEL = "default";


    /**
     * Only stores the Activity; nothing is built until a show method or checkAppUpdate runs.
     */
    public AppUpdateUtil(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds the update popup; its confirm button reads version and downLoadUrl at click time, so
     * they may be assigned after this method returns, as both showDownloadPopupWindow overloads
     * do.
     */
    private void initDownloadPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_app_update, null);
        updatePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        updatePopupWindow.setFocusable(false);
        updatePopupWindow.setTouchable(true);
        updatePopupWindow.setOutsideTouchable(false);
        updatePopupWindow.setAnimationStyle(R.style.popup_anim_style);
        // Every way the popup closes restores full window opacity, undoing the 0.5 dim applied
        // when it was shown.
        updatePopupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1f));
        Button btCancel = findById(view, R.id.btn_cancel);
        btCancel.setOnClickListener(view1 -> {
            // Optional updates simply close; a forced update disables the cancel button after the
            // first tap and keeps the popup open.
            if (!isUpdateVersion) {
                updatePopupWindow.dismiss();
            } else {
                btCancel.setClickable(false);
                ToastUtil.showShort(mContext, "当前无法取消下载,请立即更新!");
            }
        });
        // Confirm needs a connection and read-storage permission; without either, only a toast or
        // the settings prompt appears and nothing downloads.
        findById(view, R.id.btn_determine).setOnClickListener(view1 -> {
            if (NetUtils.isConnected(mContext)) {
                boolean permissionOpen = PermissionsUtils.isPermissionOpen(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionOpen) {
                    // Removes the previously saved package file before a new download writes one.
                    uninstallAPP();
                    // Notification and dialog must exist before appDownload starts, because its
                    // progress and completion callbacks dereference builder, notificationManager
                    // and progressDialog.
                    initNotification();
                    showDialog();
                    appDownload(downLoadUrl);
                    updatePopupWindow.dismiss();
                } else {
                    PermissionsUtils.toPermissSetting(mContext, "您尚未开启 '读写手机存储' 权限，请先前往权限设置页面开启");
                }
            } else {
                ToastUtil.showShort(mContext, "请先打开网络数据！");
            }
        });
    }

    /**
     * Builds the install prompt on a shared generic layout, relabelling its title, subtitle and
     * buttons; the subtitle shows "V" plus the name, e.g. "V2.1.0".
     */
    private void initInstallPopupWindow(String versionName) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_prompt_setting, null);
        installPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        installPopupWindow.setFocusable(false);
        installPopupWindow.setTouchable(true);
        installPopupWindow.setOutsideTouchable(false);
        installPopupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1f));
        TextView txtTitle = findById(view, R.id.tv_title);
        txtTitle.setText(R.string.popup_install_title);
        TextView txtContext = findById(view, R.id.tv_subtitle);
        txtContext.setText("V" + versionName);
        Button btCancel = findById(view, R.id.btn_cancel);
        btCancel.setText(R.string.popup_said_later);
        Button btDetermine = findById(view, R.id.btn_enter);
        btDetermine.setText(R.string.popup_now_install);
        findById(view, R.id.btn_cancel).setOnClickListener(view1 -> installPopupWindow.dismiss());
        findById(view, R.id.btn_enter).setOnClickListener(view1 -> {
            // Uses the path saved after the last successful download; a missing preference or a
            // deleted file yields null and only a toast.
            File installPackage = getInstallPackage();
            if (installPackage != null) {
                mInstallFile = installPackage;
                versionControlInstall();
            } else {
                ToastUtil.showShort(mContext, "当前安装包损坏，");
            }
            // The prompt closes whether or not a package was found.
            installPopupWindow.dismiss();
        });
    }

    /**
     * 设置弹窗的背景
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Only an exact 1 clears the dim flag; any other value, such as the 0.5 used when popups
        // open, turns dimming on along with the lowered window alpha.
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Writing the attributes back is what applies the new alpha and flags to the window.
        activity.getWindow().setAttributes(params);
    }

    private void forceUpdate(String code, String content) {
        if (NetUtils.isConnected(mContext)) {
            if (NetUtils.isWifi(mContext)) {
                boolean permissionOpen = PermissionsUtils.isPermissionOpen(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permissionOpen) {
                    initNotification();
                    showDialog();
                    appDownload(content);
                    updatePopupWindow.dismiss();
                } else {
                    PermissionsUtils.toPermissSetting(mContext, "您尚未开启 '读写手机存储' 权限，请先前往权限设置页面开启");
                }
            }
        }
    }

    /**
     * Prepares the builder used once the progress dialog is dismissed; on Android 8 and later the
     * channel must exist first, or notifications posted to PRIMARY_CHANNEL are not shown.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(mContext, notificationManager);
        }
        builder = new NotificationCompat.Builder(mContext, PRIMARY_CHANNEL);
        // Starts at 0 of 100 with a fixed percent text; downloadProgress later replaces both with
        // byte counts.
        builder.setContentTitle("乐主：" + version).setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentText("下载进度: 0%")
                .setProgress(100, 0, false);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(Context context, NotificationManager manager) {
        // Default importance with sound and vibration turned off, so frequent progress updates
        // stay silent.
        NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
        // 设置通道的LED颜色
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(true);
        channel.setSound(null, null);
        // 设置通知出现时不要震动
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0L});
        channel.setBypassDnd(true);
        manager.createNotificationChannel(channel);
    }

    /**
     * Back can cancel the dialog but outside touches cannot, and the dismiss listener treats such
     * a cancel as moving the download to the background.
     */
    private void showDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("版本 V." + version);
        progressDialog.setMessage("正在下载安装包，请稍候...");
        progressDialog.show();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Unless an error has occurred, a dismissal reaching this listener persists
                // isDownLoading as true, which makes both showDownloadPopupWindow overloads refuse
                // to open until onSuccess or onError clears it.
                if (!isDownLoadError) {
                    isDownLoading = true;
                    SPUtil.put(mContext, "isDownLoading", isDownLoading);
                    ToastUtil.showShort(mContext, "进入后台下载");
                }
            }
        });
    }

    /**
     * Builds a fresh install prompt on each call and shows it centred over the Activity's decor
     * view; the caller supplies the version text.
     */
    public PopupWindow showInstallPopupWindow(String version) {
        initInstallPopupWindow(version);
        installPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setBackgroundAlpha(mContext, 0.5f);
        return installPopupWindow;
    }

    /**
     * Reads the persisted flag rather than the field, converting through a string so a stored true
     * becomes true. While set, no popup is built and the method returns whatever popup this
     * instance built earlier, null on a fresh instance.
     */
    public PopupWindow showDownloadPopupWindow(String version, String content) {
        isDownLoading = Boolean.valueOf(String.valueOf(SPUtil.get(mContext, "isDownLoading", false)));
        if (!isDownLoading) {
            initDownloadPopupWindow();
            this.version = version;
            this.downLoadUrl = content;
            updatePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            setBackgroundAlpha(mContext, 0.5f);
        } else {
            ToastUtil.showShort(mContext, "正在后台下载中，请稍候...");
        }
        return updatePopupWindow;
    }

    /**
     * Same as the two-argument overload but also sets whether the update is forced; the
     * two-argument form leaves isUpdateVersion as it was, which checkAppUpdate relies on after
     * assigning it.
     */
    public PopupWindow showDownloadPopupWindow(String version, String content, boolean isUpdate) {
        isDownLoading = Boolean.valueOf(String.valueOf(SPUtil.get(mContext, "isDownLoading", false)));
        if (!isDownLoading) {
            initDownloadPopupWindow();
            this.isUpdateVersion = isUpdate;
            this.version = version;
            this.downLoadUrl = content;
            updatePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            setBackgroundAlpha(mContext, 0.5f);
        } else {
            ToastUtil.showShort(mContext, "正在后台下载中，请稍候...");
        }
        return updatePopupWindow;
    }


    /**
     * Downloads with the Activity as the OkGo tag and a 60-second write timeout; initNotification
     * and showDialog must have run first.
     */
    public void appDownload(String downloadUrl) {
        OkGo.get(downloadUrl).tag(mContext)
                .writeTimeOut(60 * 1000)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        if (progressDialog.isShowing()) {
                            // Finished: closing the dialog now does not mean downloading in the background.
                            progressDialog.setOnDismissListener(null);
                            progressDialog.dismiss();
                        }
                        mInstallFile = file;
                        mFilePath = file.getAbsolutePath();
                        // Install is attempted before the flags are persisted, so the saved path,
                        // the cleared download flag and the "isUpdateVersion" entry are written
                        // even when the install step only requests permission.
                        versionControlInstall();
                        isDownLoading = false;
                        SPUtil.put(mContext, "installPackagePath", mFilePath);
                        SPUtil.put(mContext, "isDownLoading", isDownLoading);
                        SPUtil.put(mContext, "isUpdateVersion", true);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        // Notification updates happen only while the dialog is hidden, after the
                        // user sent the download to the background. Example: 512 KB of 2048 KB
                        // gives 512 / 2048 * 100 = 25, shown as "25%".
                        if (!progressDialog.isShowing()) {
                            builder.setProgress((int) totalSize, (int) currentSize, false);
                            builder.setContentText("下载进度:" + (int) (currentSize / (double) totalSize * 100) + "%");
                            notificationManager.notify(1, builder.build());
                            // At completion the notification is removed rather than left at full
                            // progress.
                            if (currentSize == totalSize) {
                                notificationManager.cancel(1);
                            }
                        }
                        // ProgressDialog's default maximum is 100, so the percentage is used
                        // directly as the progress value.
                        progressDialog.setProgress((int) (currentSize / (double) totalSize * 100));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Clears the running flag in field and preference so the update popup can
                        // be offered again, and sets isDownLoadError so the dialog's dismiss
                        // listener stops marking a background download.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        isDownLoading = false;
                        isDownLoadError = true;
                        SPUtil.put(mContext, "isDownLoading", isDownLoading);
                        ToastUtil.showShort(mContext, "安装包下载失败！");
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                    }
                });
    }

    /**
     * Sends openId to the server and, when the first release entry is newer than the installed
     * version and has an Android URL, offers it through the update popup and saves its version
     * under "versionName".
     */
    public void checkAppUpdate(String openId) {
        Networks.postAppUpdate(mContext, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Non-JSON responses are ignored, as are a nonzero errno and an empty data list.
                if (RequestUtil.isJson(s)) {
                    AppUpdateEntity bean = new Gson().fromJson(s, AppUpdateEntity.class);
                    if (bean.getErrno() == 0 && !bean.getData().isEmpty()) {
                        AppUpdateEntity.DataBean dataBean = bean.getData().get(0);
                        int resultInt = compareVersion(dataBean.getVersion(), getVerName(mContext));
                        if (resultInt == 1 && !TextUtils.isEmpty(dataBean.getAndroid().getUrl())) {
                            // Force 0 means optional and 1 forced; any other value keeps the
                            // previous isUpdateVersion.
                            if (dataBean.getForce() == 0) {
                                isUpdateVersion = false;
                            } else if (dataBean.getForce() == 1) {
                                isUpdateVersion = true;
                            }
                            showDownloadPopupWindow(dataBean.getVersion(), dataBean.getAndroid().getUrl());
                            SPUtil.put(mContext, "versionName", dataBean.getVersion());
                        }
                    }
                }
            }
        });
    }

    /**
     * 描述：<比较版本号> downloadVer > localVer 返回1，小于返回-1，否则返回0
     *
     * @param downloadVer 服务器版本
     * @param localVer    本地版本
     */
    public static int compareVersion(String downloadVer, String localVer) {
        // Equal strings and empty input both count as no difference.
        if (downloadVer.equals(localVer) || TextUtils.isEmpty(downloadVer) || TextUtils.isEmpty(localVer)) {
            return 0;
        }
        // Parts are compared as integers, so "1.2.10" against "1.2.9" gives 10 - 9 = 1 and returns
        // 1, where string order would call it older; a non-numeric part makes Integer.parseInt
        // throw NumberFormatException.
        String[] appVers = downloadVer.split("\\.");
        String[] serVers = localVer.split("\\.");
        int len = Math.min(appVers.length, serVers.length);
        int diff = 0, i = 0;
        for (; i < len; i++) {
            // An empty part, as in "1..2", ends the comparison as equal.
            if (TextUtils.isEmpty(appVers[i]) || TextUtils.isEmpty(serVers[i])) {
                return 0;
            }
            diff = Integer.parseInt(appVers[i]) - Integer.parseInt(serVers[i]);
            if (diff != 0) {
                break;
            }
        }
        // All shared parts matched, so i equals the shorter length; the longer version wins only
        // if an extra part is positive: "1.2.1" vs "1.2" returns 1, "1.2.0" vs "1.2" returns 0.
        if (diff == 0) {
            for (int j = i; j < appVers.length; j++) {
                if (Integer.parseInt(appVers[j]) > 0) {
                    return 1;
                }
            }
            for (int k = i; k < serVers.length; k++) {
                if (Integer.parseInt(serVers[k]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 版本控制安装
     */
    private void versionControlInstall() {
        // From Android 8 installing an APK needs the per-app install-unknown-apps permission;
        // without it only the request is sent, and its outcome arrives at the Activity under
        // INSTALL_PACKAGES_REQUESTCODE.
        if (BuildUtils.versionSDK() >= Build.VERSION_CODES.O) {
            boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
            if (installAllowed) {
                //安装应用的逻辑
                installApp();
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            installApp();
        }
    }

    /**
     * 安装应用
     */
    public void installApp() {
        // Download success and the install prompt both set mInstallFile before reaching here; an
        // unset file, or a package whose name or signatures differ from the running app, is
        // refused with a toast.
        if (mInstallFile == null || !isPackageFromSameSigner(mInstallFile)) {
            ToastUtil.showShort(mContext, "安装包安装失败，请重新下载安装包！");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(mContext, "com.eltevio.lezhu.fileprovider", mInstallFile);
        } else {
            // Older versions get a plain file URI; NEW_TASK is added only on this branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.fromFile(mInstallFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 安装包的包名与签名是否与当前应用一致
     */
    private boolean isPackageFromSameSigner(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the signatures the archive was signed with; an unparsable file gives null and is
        // rejected.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compared as sets, so signer order does not matter and every signer must match on
            // both sides.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be found, the archive is treated as not matching.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取APP安装包的版本（安装包中）
     */
    public String getApkVersionName(String fileSavePath) {
        // Returns "" for an empty path or an archive that cannot be parsed.
        if (TextUtils.isEmpty(fileSavePath)) {
            return "";
        }
        String versionName = "";
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(fileSavePath, PackageManager.GET_ACTIVITIES);
        if (pi != null) {
            versionName = pi.versionName;
        }
        return versionName;
    }

    /**
     * 获取APP的版本名（当前用户手机里的）
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Stays "" if the package lookup fails.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获得本地的安装包
     */
    private File getInstallPackage() {
        File file = null;
        // Also refreshes mFilePath from the preference as a side effect.
        mFilePath = String.valueOf(SPUtil.get(mContext, "installPackagePath", ""));
        if (TextUtils.isEmpty(mFilePath)) {
            return null;
        }
        file = new File(mFilePath);
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    /**
     * 删除本地的安装包
     */
    public void uninstallAPP() {
        File file = null;
        // Deletes the file at the saved path but leaves the "installPackagePath" preference, so
        // getInstallPackage afterwards finds no file and returns null.
        mFilePath = String.valueOf(SPUtil.get(mContext, "installPackagePath", ""));
        if (TextUtils.isEmpty(mFilePath)) {
            return;
        }
        file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
    }


}
