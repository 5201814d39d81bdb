/*
 * Backs a door-access settings screen. It loads stored on/off preferences into five switches and
 * writes each change straight back to SPUtil, and the push switch is also reported to the server.
 * Most row taps pass through isFastClick, which sets a shared flag and starts a countdown that
 * re-opens the gate after four seconds or earlier when a flow calls mCountDownTimer.onFinish().
 * The rows start an update check, a cache-clear popup, logout or other screens. While any of the
 * three popups is showing, dispatchTouchEvent blocks the screen behind it, and onKeyDown handles
 * keys for the download popup.
 */
package com.eltevio.lezhu.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.SPhone.SPhone;
import com.eltevio.lezhu.Service.FloatViewService;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.AppUpdateEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.AppUpdateUtil;
import com.eltevio.lezhu.util.CacheUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the BaseActivity hooks initView, getData and getLayout, and keeps the popups, the
 * click-throttle timer and cached switch states as fields.
 */
public class DoorSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sb_light_screen)
    SwitchButton mSbLightScreen;
    @BindView(R.id.sb_float_button)
    SwitchButton mSbFloatButton;
    @BindView(R.id.sb_bluetooth)
    SwitchButton mSbBluetooth;
    @BindView(R.id.sb_gprs)
    SwitchButton mSbGprs;
    @BindView(R.id.sb_push)
    SwitchButton mSbPush;
    @BindView(R.id.tv_check_update)
    TextView mTvCheckUpdate;
    @BindView(R.id.rl_check_update)
    RelativeLayout mRlCheckUpdate;
    @BindView(R.id.tv_version_code)
    TextView mTvVersionCode;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.btn_login_out)
    Button mBtnLoginOut;
    @BindView(R.id.rl_ownersapply_list)
    RelativeLayout mRlOwnersapplyList;
    @BindView(R.id.rl_approve_detail)
    RelativeLayout mRlApprveDetail;

    /**
     * The clear-cache popup is built once in initView; the download and install popups are
     * returned by AppUpdateUtil and stay null until an update check shows them.
     */
    private PopupWindow mClearCachePopupWindow;
    private PopupWindow mDownloacPopupWindow;
    private PopupWindow mInstallPopupWindow;

    /**
     * Each call to isFastClick made while the gate is open replaces this with a new timer, so only
     * the latest countdown can be cancelled or finished by hand.
     */
    private CountDownTimer mCountDownTimer;
    private boolean isLightScreen = false;
    private boolean isFloatButton = true;
    private boolean isBluetooth = true;
    private boolean isGPRS = true;
    /**
     * Click gate: true means a throttled row may react. Callers set it false after a true
     * isFastClick(), and the timer's onFinish sets it true again.
     */
    private boolean flag = true;
    private boolean isCheck = true;
    /**
     * Time in milliseconds of the last back press counted toward the double-press exit while a
     * forced update popup is showing.
     */
    private long firstTime = 0;

    /**
     * Filled only when the user confirms cache clearing; onDestroy writes it back to the "OpenId"
     * preference if it is not empty.
     */
    private String mOpenId;

    private AppUpdateUtil appUpdateUtil;


    @Override
    protected void initView() {
        // The clear-cache popup and the switch listeners are set up once here, before the user can
        // interact with the screen.
        setToolBar(mToolbar, R.mipmap.back,"");
        mTitle.setText("门禁设置");
        initClearCachePopupWindow();
        checkedChangeLister();
    }

    @Override
    protected void getData() {
       // The stored value is turned into text and parsed, so anything other than "true" in any
       // letter case reads as false; the third argument is the default used when nothing is
       // stored.
       isLightScreen = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isLightScreen",false)));
        isFloatButton = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isFloatButton",true)));
        isBluetooth = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isBluetooth",true)));
        isGPRS = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isGPRS",true)));

        if (isLightScreen){
            mSbLightScreen.setChecked(true);
        }else {
            mSbLightScreen.setChecked(false);
        }
        if (isFloatButton){
            mSbFloatButton.setChecked(true);
        }else {
            mSbFloatButton.setChecked(false);
        }
        if(isBluetooth){
            mSbBluetooth.setChecked(true);
        }else {
            mSbBluetooth.setChecked(false);
        }
        if (isGPRS){
            mSbGprs.setChecked(true);
        }else {
            mSbGprs.setChecked(false);
        }
        // Push defaults to on and has no cached field; its switch is set straight from the stored
        // value.
        mSbPush.setChecked(Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isPush",true))));

         // CheckUpdate, onActivityResult and onRequestPermissionsResult all use this instance, so
         // they depend on getData having already run.
         appUpdateUtil = new AppUpdateUtil(this);
    }



    @Override
    protected int getLayout() {
        return R.layout.activity_door_setting;
    }




    /**
     * Every listener saves its own key on each change. The three door-opening switches also check,
     * when turned off, whether every opening method is now disabled.
     */
    private void checkedChangeLister() {
        mSbLightScreen.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    SPUtil.put(mContext,"isLightScreen",true);
                }else {
                    SPUtil.put(mContext,"isLightScreen",false);
                    // Only switching off can leave all three methods disabled, so the check runs
                    // only in this branch.
                    openDoorRemind();
                }
            }
        });
        mSbFloatButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
             public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    SPUtil.put(mContext,"isFloatButton",true);
                    // The float button's state also controls FloatViewService: on starts it, off
                    // stops it.
                    startService(new Intent(mContext, FloatViewService.class));
                }else {
                    SPUtil.put(mContext,"isFloatButton",false);
                    stopService(new Intent(mContext, FloatViewService.class));
                }
            }
        });
        mSbBluetooth.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    SPUtil.put(mContext,"isBluetooth",true);
                }else {
                    SPUtil.put(mContext,"isBluetooth",false);
                    openDoorRemind();
                }
            }
        });
        mSbGprs.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    SPUtil.put(mContext,"isGPRS",true);
                }else {
                    SPUtil.put(mContext,"isGPRS",false);
                    openDoorRemind();
                }
            }
        });
        mSbPush.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    SPUtil.put(mContext,"isPush",true);
                }else {
                    SPUtil.put(mContext,"isPush",false);
                }
                // The server is told the new push state with the stored OpenId, or an empty string
                // if none is stored. The plain CustomStringCallBack means this screen does not act
                // on the reply.
                Networks.postUpdIsJpush(mContext, isChecked, String.valueOf(SPUtil.get(mContext, "OpenId", "")), new CustomStringCallBack(mContext));
            }
        });

    }

    private void openDoorRemind(){
        // Read back from preferences rather than from the switches, because the calling listener
        // has just saved the new value.
        isLightScreen = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isLightScreen",false)));
        isBluetooth = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isBluetooth",true)));
        isGPRS = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext,"isGPRS",true)));

        // The warning is shown only when light screen, Bluetooth and GPRS are all off. For
        // example, turning off GPRS while the other two are already off shows the dialog; the
        // switch stays off.
        if (!isLightScreen&&!isBluetooth&&!isGPRS){
            new AlertDialog.Builder(mContext)
                    .setTitle("提醒")
                    .setMessage("您已关闭了全部开门方式，将导致 APP 无法实现开门功能，请至少选择开启一种！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }

    }


    /**
     * Throttle check. If the gate is open it starts a 4-second countdown and returns true.
     * Otherwise it returns false without restarting anything. Example: a tap at 0 s passes and the
     * caller closes the gate; a tap at 2 s returns false; at 4 s onFinish reopens the gate.
     */
    public boolean isFastClick() {
        if (flag) {
            // 3 * 1000 + 1000 gives 4000 ms in total, with 1000 ms ticks that do nothing.
            mCountDownTimer = new CountDownTimer(3 * 1000 + 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The flows that end early call onFinish() by hand. Cancelling here stops the
                    // running countdown, so it will not fire a second time later.
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }
        // The timer only reopens the gate later. Closing it is the caller's job, which is why each
        // throttled case sets flag = false itself.
        return flag;
    }


    /**
     * Logout and community management are not throttled; every other listed row goes through
     * isFastClick.
     */
    @OnClick({R.id.rl_check_update, R.id.rl_clear_cache, R.id.rl_user_feedback, R.id.btn_login_out, R.id.rl_community_manage, R.id.rl_ownersapply_list, R.id.rl_approve_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_check_update:
                if (isFastClick()) {
                    flag = false;
                    CheckUpdate();
                }
                break;
            case R.id.rl_clear_cache:
                if (isFastClick()) {
                    flag = false;
                    TextView tvSubtitle = mClearCachePopupWindow.getContentView().findViewById(R.id.tv_subtitle);
                    // The size is read again on every show, so the subtitle reflects the cache at
                    // that moment. An empty string appears if reading it failed.
                    tvSubtitle.setText("缓存: " + checkCacheSize());
                    mClearCachePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // Dims the screen behind the popup; the popup's dismiss listener sets the
                    // alpha back to 1.
                    setBackgroundAlpha(mContext, 0.5f);
                }
                break;
            case R.id.rl_user_feedback:
                if (isFastClick()) {
                    flag = false;
                    startActivity(new Intent(this, UserFeedbackActivity.class));
                }
                break;
            case R.id.btn_login_out:
                LoginOut();
                break;
            case R.id.rl_community_manage:
                startActivity(new Intent(this, CommunityListActivity.class));
                break;
            case R.id.rl_ownersapply_list:
                if (isFastClick()) {
                    flag = false;
                    // The gate reopens early only when this screen returns RESULT_OK; otherwise
                    // the countdown reopens it.
                    startActivityForResult(new Intent(this, ApplyDoorCardInfoActivity.class), ApplyDoorCardInfoActivity.DOOR_APPLY);
                }
                break;
            case R.id.rl_approve_detail:
                if (isFastClick()) {
                    flag = false;
                    startActivity(new Intent(this, BindingFaceActivity.class));
                }
                break;
        }
    }

    /**
     * Asks for confirmation before logging out. Confirming sends the logout request when online,
     * but SPhone.quit runs in both cases and before the reply arrives. Cancelling closes the
     * dialog and also finishes this activity.
     */
    private void LoginOut() {
        new AlertDialog.Builder(mContext)
                .setMessage("是否退出登录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values default to empty strings when they are not stored.
                        String openId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
                        String userMark = String.valueOf(SPUtil.get(mContext, "user-mark", ""));
                        if (NetUtils.isConnected(mContext)) {
                            Networks.postLoginOut(mContext, openId, userMark, new CustomStringCallBack(mContext) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    try {
                                        JSONObject object = new JSONObject(s);
                                        // errno 0 removes "user-mark" and opens the login screen.
                                        // 30200 shows an "account offline" toast and opens login.
                                        // 30203 opens login silently. Any other code is shown in
                                        // an error toast.
                                        if (object.getInt("errno") == 0) {
                                            ToastUtil.showShort(mContext, "您已退出登录！");
                                            SPUtil.remove(mContext, "user-mark");
                                            startActivity(new Intent(mContext, LoginActivity.class));

                                        } else if (object.getInt("errno") == 30200) {
                                            ToastUtil.showShort(mContext, "您的账号已下线");
                                            startActivity(new Intent(mContext, LoginActivity.class));

                                        } else if (object.getInt("errno") == 30203) {
                                            startActivity(new Intent(mContext, LoginActivity.class));
                                        } else {
                                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！" + object.getInt("errno"));
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not valid JSON, or that lacks errno,
                                        // ends here with a generic error toast.
                                        e.printStackTrace();
                                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showShort(mContext, "请先打开网络数据！");
                        }
                        // Runs right after the request is queued or the offline toast is shown,
                        // whatever the server later replies.
                        SPhone.quit(mContext);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create().show();

    }

    /**
     * Set from the server's force field, where 1 means forced. onKeyDown uses it to decide whether
     * the download popup may be dismissed.
     */
    private boolean isUpdateVersion = false;

    /**
     * Requests version info with the stored OpenId. When offline it reopens the click gate at once
     * and shows a toast.
     */
    private void CheckUpdate() {
        if (NetUtils.isConnected(mContext)) {
            String openId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
            Networks.postAppUpdate(mContext, openId, new CustomStringCallBack(mContext) {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(String content, Call call, Response response) {
                    // The reply can arrive after the screen is gone, so nothing is done unless the
                    // activity is still running.
                    if (!isRuning()) {
                        return;
                    }
                    // A non-JSON reply is ignored, and the gate then stays closed until the
                    // countdown ends.
                    boolean json = RequestUtil.isJson(content);
                    if (json) {
                        AppUpdateEntity appUpdateEntity = new Gson().fromJson(content, AppUpdateEntity.class);
                        // Only the first entry of the data list is used.
                        if (appUpdateEntity.getErrno() == 0 && !appUpdateEntity.getData().isEmpty()) {
                            List<AppUpdateEntity.DataBean> data = appUpdateEntity.getData();
                            AppUpdateEntity.DataBean dataBean = data.get(0);
                            // The code treats 1 as "the server version is newer than the installed
                            // one", and 0 or -1 as "already up to date".
                            int value = AppUpdateUtil.compareVersion(dataBean.getVersion(), AppUpdateUtil.getVerName(mContext));
                            if (value == 1) {
                                //URL地址不为空时 如果之前已经下载了，或直接安装
                                mTvVersionCode.setText("");

                                // Path of a previously downloaded package. Its version name is
                                // compared with the server version to decide between installing
                                // and downloading.
                                String installPackagePath = String.valueOf(SPUtil.get(mContext, "installPackagePath", ""));
                                String apkVersion = appUpdateUtil.getApkVersionName(installPackagePath);
                                int versionCompare = AppUpdateUtil.compareVersion(apkVersion, dataBean.getVersion());

                                // Java evaluates && before ||, so this is (both names non-empty
                                // and equal) or (the downloaded package is newer). The install
                                // popup is shown when the stored package is at least the server
                                // version, for example saved 2.1 against server 2.1. Otherwise the
                                // download branch runs.
                                if (!TextUtils.isEmpty(apkVersion) && !TextUtils.isEmpty(dataBean.getVersion()) && versionCompare == 0 || versionCompare == 1) {
                                    mInstallPopupWindow = appUpdateUtil.showInstallPopupWindow(apkVersion);
                                    // The gate reopens as soon as a popup is shown, since that
                                    // popup now blocks touches.
                                    if (mCountDownTimer != null) {
                                        mCountDownTimer.onFinish();
                                    }
                                } else {
                                    // With an empty download URL no popup appears and the gate
                                    // stays closed until the countdown ends.
                                    if (!TextUtils.isEmpty(dataBean.getAndroid().getUrl())) {
                                        SPUtil.put(mContext, "versionName", dataBean.getVersion());
                                        // Evaluated before the popup is created, so onKeyDown sees
                                        // the forced flag for this popup.
                                        isUpdateVersion = (dataBean.getForce() == 1) ? true : false;
                                        mDownloacPopupWindow = appUpdateUtil.showDownloadPopupWindow(dataBean.getVersion(), dataBean.getAndroid().getUrl(), isUpdateVersion);

                                        if (mCountDownTimer != null) {
                                            mCountDownTimer.onFinish();
                                        }
                                    }
                                }
                            } else if (value == 0 || value == -1) {
                                // Also shows the installed version name next to the row.
                                mTvCheckUpdate.setText("当前已是最新版本");
                                mTvVersionCode.setText("V " + AppUpdateUtil.getVerName(mContext));
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.onFinish();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }
            ToastUtil.showShort(mContext, "请先打开网络数据！");
        }
    }


    /**
     * Builds the reusable confirm popup for cache clearing. Cancel and Enter both dismiss it and
     * reopen the click gate.
     */
    private void initClearCachePopupWindow() {
        View mViewClearCache = LayoutInflater.from(mContext).inflate(R.layout.popup_prompt_setting, null);
        // Not focusable and not closed by outside touches, so it goes away only through its own
        // buttons. dispatchTouchEvent also blocks the screen behind it.
        mClearCachePopupWindow = new PopupWindow(mViewClearCache, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mClearCachePopupWindow.setFocusable(false);
        mClearCachePopupWindow.setTouchable(true);
        mClearCachePopupWindow.setOutsideTouchable(false);
        mClearCachePopupWindow.setOnDismissListener(() -> setBackgroundAlpha(mContext, 1f));

        Button btnCancel = ButterKnife.findById(mViewClearCache, R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            mClearCachePopupWindow.dismiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }

        });
        Button btnEnter = ButterKnife.findById(mViewClearCache, R.id.btn_enter);
        btnEnter.setOnClickListener(v -> {
            // The OpenId is captured before the cache is cleared so that onDestroy can save it
            // back into preferences.
            mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
            try {
                // The size is read before clearing so the toast reports how much was removed. An
                // exception skips the toast, but the popup still closes.
                String size = checkCacheSize();
                CacheUtils.getInstance().clearAllCache(mContext);
                ToastUtil.showShort(mContext, "已成功清除了" + size + "的缓存数据");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mClearCachePopupWindow.dismiss();
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }
        });

    }

    /**
     * While any popup is showing, every touch to this activity's views is dropped. The popups are
     * separate windows and still receive their own touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mClearCachePopupWindow != null && mClearCachePopupWindow.isShowing()) {
            return false;
        }
        if (mDownloacPopupWindow != null && mDownloacPopupWindow.isShowing()) {
            return false;
        }
        if (mInstallPopupWindow != null && mInstallPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Applies only while the download popup is showing. Any other state uses the default key
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDownloacPopupWindow != null && mDownloacPopupWindow.isShowing()) {
            // A non-forced update popup is dismissed by any key, and the key is consumed.
            if (!isUpdateVersion) {
                mDownloacPopupWindow.dismiss();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Forced update: back must be pressed twice within 2000 ms to exit. Example: a
                // press at 10000 ms with firstTime 0 shows the toast and stores 10000; a press at
                // 11500 ms is 1500 ms later and exits the app. Other keys fall through to super.
                if ((System.currentTimeMillis() - firstTime) > 2000) {
                    ToastUtil.showLong(mContext, "再点击一次退出应用!");
                    firstTime = System.currentTimeMillis();
                } else {
                    App.getInstance().exitApp();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //缓存
    private String checkCacheSize() {
        // Returns an empty string if reading the size throws, so callers always get a non-null
        // value.
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getInstance().getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the unknown-sources settings page opened from
        // onRequestPermissionsResult; returning with RESULT_OK retries the install.
        if (resultCode == RESULT_OK && requestCode == 2) {
            appUpdateUtil.installApp();
        }else if (resultCode == RESULT_OK && requestCode == ApplyDoorCardInfoActivity.DOOR_APPLY) {
            if (mCountDownTimer != null) {
                mCountDownTimer.onFinish();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1: a grant installs right away. A denial on API 26 or later opens this
        // package's unknown-sources settings, and the result comes back to onActivityResult with
        // code 2. On older versions a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                appUpdateUtil.installApp();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the OpenId captured during cache clearing. It is skipped when the cache was
        // never cleared on this screen.
        if (!TextUtils.isEmpty(mOpenId)) {
            SPUtil.put(mContext, "OpenId", mOpenId);
        }
        // Cancelling stops the countdown from firing onFinish after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }



}
