/*
 * Provides the shared lifecycle for the app's activities: onCreate inflates getLayout(), binds
 * views, tints the status bar on old Android versions, opens the cache, builds the
 * permission-error popup and then calls the subclass hooks initView, getData and initEvent in that
 * order. Each onStart (except on the guide, welcome and first screens) polls the server for owner
 * invitations, and each one found is shown as a centred popup over a dimmed window. Accepting or
 * declining one posts the answer; a successful answer refreshes the credential and opens
 * MainActivity. onStop stops the floating-view service once the app's process has left the
 * foreground.
 */
package com.eltevio.lezhu.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.Service.DownloadService;
import com.eltevio.lezhu.Service.FloatViewService;
import com.eltevio.lezhu.activity.FirstActivity;
import com.eltevio.lezhu.activity.GuideActivity;
import com.eltevio.lezhu.activity.MainActivity;
import com.eltevio.lezhu.activity.WelcomeActivity;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.entity.DefaultDoorEntity;
import com.eltevio.lezhu.entity.ScheduleReceiveEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends SupportActivity {
    /**
     * Set to this in onCreate; every network call, popup inflation and cache lookup here uses it
     * as its context.
     */
    protected Activity mContext;
    private Unbinder mUnbinder;
    public ACache mCache;
    public PopupWindow mInvitePopupWindow;
    private TextView mTvOwner;
    private TextView mTvCommunity;
    /**
     * Read from SharedPreferences by ScheduleReceive; OwnersAccept and getRefresh send it as
     * stored, so they depend on ScheduleReceive having run first.
     */
    private String OpenId = "";
    /**
     * These three hold the invitation most recently read by ScheduleReceive; initInvitePopupWindow
     * puts them into the popup text and gives that popup's close/agree listeners its
     * invitation_code.
     */
    private String invitation_code = "";
    private String inviter = "";
    private String community = "";

    /**
     * Built in every onCreate but never shown here; subclasses show it, and dismissing it always
     * restores full window alpha.
     */
    public PopupWindow mErrorPopupWindow;

    private Boolean isFloatButton = true;
    private ArrayList<DefaultDoorEntity> uniqueList = null;
    private Button mBtnAgree;
    private ImageView mIvClose;

    /**
     * 内容布局
     *
     * @return
     */
    protected abstract int getLayout();

    /**
     * 控件初始化操作
     */
    protected abstract void initView();

    /**
     * 数据获取
     */
    protected abstract void getData();

    /**
     * 事件监听写在这里
     */
    protected void initEvent() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the bound views exist, and
        // initErrorPopupWindow runs before initView so subclasses can use mErrorPopupWindow there.
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mContext = this;
        mUnbinder = ButterKnife.bind(this);

        setStatusBar();
        initACache();
        initErrorPopupWindow();
        initView();
        getData();
        initEvent();
        // Registers this activity with the App singleton once setup is complete.
        App.getInstance().addActivity(mContext);
    }

    /**
     * 设置ToolBar标题及图标
     *
     * @param toolbar
     * @param icon
     * @param title
     */
    protected void setToolBar(final Toolbar toolbar, int icon, String title) {
        toolbar.setNavigationIcon(icon);
        toolbar.setTitle(title);
        // setSupportActionBar must come before getSupportActionBar, which is null until a toolbar
        // is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation goes through the fragmentation library's back handling, so a
                // fragment stack is popped before the activity finishes.
                onBackPressedSupport();
            }
        });


    }

    protected void initACache() {
        mCache = ACache.get(mContext);
    }

    /**
     * 状态栏的设置
     */
    protected void setStatusBar() {
        // Runs only on API 19 and below; newer versions keep the theme's status-bar colour.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(mContext, getResources().getColor(R.color.colorPrimary));
        }
    }


    @Override
    protected void onStart() {
        //引导页、欢迎页和首页不拉取业主邀请
        if (!(mContext instanceof GuideActivity) && !(mContext instanceof WelcomeActivity) && !(mContext instanceof FirstActivity)) {
            ScheduleReceive();
        }
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Runs at each stop but only stops FloatViewService once the whole process is no longer
        // foreground, not when moving between screens of this app.
        if (isBackground()) {
            Intent intent = new Intent(mContext, FloatViewService.class);
            stopService(intent);
        }

        super.onStop();

    }

    /**
     * 判断当前界面是否在后台
     */
    public boolean isBackground() {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Finds this app's own process by matching processName to the package name; if it is not
        // in the list the method reports false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // Any importance other than IMPORTANCE_FOREGROUND, e.g. VISIBLE or BACKGROUND,
                    // counts as being in the background.
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        //解除绑定
        mUnbinder.unbind();
        if (mInvitePopupWindow != null) {
            mInvitePopupWindow.dismiss();
        }
        // Views are unbound before super.onDestroy so bound fields no longer point at the
        // destroyed layout.
        super.onDestroy();
    }

    /**
     * 判断当前保活Activity是否存活
     *
     * @return
     */
    public boolean isRuning() {
        // False before onCreate has set mContext; afterwards true only while the activity is
        // neither finishing nor destroyed.
        if (mContext != null) {
            return !mContext.isDestroyed() && !mContext.isFinishing();
        }
        return false;
    }


    /**
     * 初始化业主邀请弹窗
     */
    private void initInvitePopupWindow() {

        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_invite, null);
        // Built fresh for each invitation; not focusable and not dismissed by outside touches, so
        // only the close or agree buttons close it.
        mInvitePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Each popup's buttons answer and close this popup's own invitation, not the last one built.
        final PopupWindow popupWindow = mInvitePopupWindow;
        final String code = invitation_code;
        mTvOwner = ButterKnife.findById(popupView, R.id.tv_owner);
        mTvCommunity = ButterKnife.findById(popupView, R.id.tv_community);

        mInvitePopupWindow.setOutsideTouchable(false);
        mInvitePopupWindow.setFocusable(false);
        // The text is fixed here from the current inviter and community fields; the community name
        // is shown in red through Html.fromHtml.
        mTvOwner.setText(inviter + "业主，邀请您加入");
        String s1 = "<font color=#FF504B>" + community + "</font>，授权开门权限。";
        mTvCommunity.setText(Html.fromHtml(s1));
        ImageView iv_close = ButterKnife.findById(popupView, R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon declines, sending isaccept "0".
                OwnersAccept(code, "0");
                popupWindow.dismiss();
            }
        });
        Button btn_agree = ButterKnife.findById(popupView, R.id.btn_agree);
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree button accepts, sending isaccept "1".
                OwnersAccept(code, "1");
                popupWindow.dismiss();
            }
        });

        mInvitePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied when the popup was shown.
                setBackgroundAlpha(mContext, 1.0f);
            }
        });
    }

    /**
     * 业主邀请信息提示
     */
    public void ScheduleReceive() {
        // Caches OpenId for the later OwnersAccept and getRefresh calls.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        Networks.postScheduleReceive(mContext, OpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A non-JSON body is dropped silently; only errno 0 with non-null data leads to
                // any popup.
                if (RequestUtil.isJson(s)) {
                    Gson gson = new Gson();
                    ScheduleReceiveEntity scheduleReceiveEntity = gson.fromJson(s, ScheduleReceiveEntity.class);
                    if (scheduleReceiveEntity.getErrno() == 0) {
                        if (scheduleReceiveEntity.getData() != null) {
                            // For each invitation the fields are overwritten, a new popup is built
                            // and shown, and the window is dimmed; mInvitePopupWindow ends up
                            // pointing at the last one.
                            for (int i = 0; i < scheduleReceiveEntity.getData().getInvitation().size(); i++) {
                                invitation_code = scheduleReceiveEntity.getData().getInvitation().get(i).getInvitation();
                                inviter = scheduleReceiveEntity.getData().getInvitation().get(i).getInviter();
                                community = scheduleReceiveEntity.getData().getInvitation().get(i).getCommunity();
                                initInvitePopupWindow();//初始化数据
                                mInvitePopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                setBackgroundAlpha(mContext, 0.5f);

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 接受授权
     */
    public void OwnersAccept(String invitation, String isaccept) {
        // Uses OpenId as ScheduleReceive stored it, together with the invitation code and the
        // "0"/"1" answer.
        Networks.postOwnersAccept(mContext, OpenId, invitation, isaccept, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                try {
                    JSONObject jb = new JSONObject(s);
                    int errno = jb.getInt("errno");
                    // On errno 0 the credential is refreshed and MainActivity is started unless
                    // this screen already is one; any other errno is shown in the failure toast,
                    // and a body that is not JSON is only logged.
                    if (errno == 0) {
                        ToastUtil.showShort(mContext, "您已成功接受授权！");
                        getRefresh();
                        if (!(mContext instanceof MainActivity)) {
                            startActivity(new Intent(mContext, MainActivity.class));
                        }
                    } else {
                        ToastUtil.showShort(mContext, "授权失败！" + jb.getInt("errno"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 预留图片下载
     */
    protected void keepAdvertBitmap() {
        // An empty or missing "advert" URL returns before either the image fetch or the
        // DownloadService start.
        String url = String.valueOf(SPUtil.get(mContext, "advert", ""));
        if (TextUtils.isEmpty(url))
            return;
        Networks.getCoverBitmap(mContext, url, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                // The fetched bitmap is stored in ACache under the same "advert" key used for the
                // URL in SharedPreferences.
                mCache.put("advert", bitmap);
            }

        });
        //开始下载
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * 刷新凭证
     */
    private void getRefresh() {
        // The response is ignored; the call is made only for its effect on the server.
        Networks.postCredentialRefresh(mContext, OpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
        });
    }

    /**
     * 添加黑色半透明背景
     *
     * @param activity
     * @param bgAlpha
     */
    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Changes the alpha of the whole activity window: exactly 1 clears FLAG_DIM_BEHIND, any
        // other value such as 0.5 adds it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 权限错误提示弹窗
     */
    public void initErrorPopupWindow() {
        // The message text is the fixed permission string resource, so every activity gets the
        // same error popup.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_default_door, null);//定义PopupWindow的布局
        mErrorPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        TextView tv_message = null;
        tv_message = ButterKnife.findById(popupView, R.id.tv_message);
        tv_message.setText(getResources().getText(R.string.popup_perission_door_title));
        // Whichever button closes the popup, this listener brings the window back to full alpha.
        mErrorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(BaseActivity.this, 1.0f);
            }
        });
        Button btn_cancel = ButterKnife.findById(popupView, R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and confirm both only dismiss; neither starts another screen.
                mErrorPopupWindow.dismiss();
            }
        });
        Button mBtnConfirm = ButterKnife.findById(popupView, R.id.btn_determine);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPopupWindow.dismiss();
            }
        });
    }


    /**
     * 返回允许开门的距离
     *
     * @return
     */

    public static int judgeGprsDistance(String unitModule, String houseStatus) {
        // Returns Integer.MAX_VALUE when houseStatus is "1" and unitModule is "0" or "1", e.g.
        // ("1","1"); every other pair, including ("0","0") or null values, gets 200.
        if ("0".equals(unitModule) && "1".equals(houseStatus) || "1".equals(unitModule) && "1".equals(houseStatus)) {
            return Integer.MAX_VALUE;
        } else if ("0".equals(unitModule) && "0".equals(houseStatus) || "1".equals(unitModule) && "0".equals(houseStatus)) {
            return 200;
        } else {
            return 200;
        }
    }
}
