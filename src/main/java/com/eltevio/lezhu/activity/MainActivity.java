/*
 * Drives the home screen of a door-access app: it lists the user's favourite doors and opens a
 * door with a network request, which GPRSOpen sends only after the stored GPS fix passes a
 * distance check. Around the list it shows a banner carousel, a scrolling notice bar and a
 * city-specific menu grid. The location listener is the hub: each fix stores the city and
 * coordinates in SPUtil preferences, and those values drive the banner, the menu and GPRSOpen.
 * Favourites live in a Realm database keyed by the OpenId; PermitsData reconciles them with the
 * server's permit list, and getPermits rebinds the list from the database. The activity also
 * publishes a static instance, routes SIP call-state changes through mListener and passes phone
 * rotation to the call core; initHandler must have run before getPermits, which posts to mHandler.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.SPhone.CallActivity;
import com.eltevio.lezhu.SPhone.CallIncomingActivity;
import com.eltevio.lezhu.SPhone.SPhone;
import com.eltevio.lezhu.adapter.ComplexViewMF;
import com.eltevio.lezhu.adapter.OpenDoorListAdapter;
import com.eltevio.lezhu.app.App;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.AppUpdateEntity;
import com.eltevio.lezhu.entity.BannerEntity;
import com.eltevio.lezhu.entity.DefaultDoorEntity;
import com.eltevio.lezhu.entity.LocationEntity;
import com.eltevio.lezhu.entity.MenuLogoEntity;
import com.eltevio.lezhu.entity.MessageRecordEntity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.entity.QstUserInfoEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.pay.ToWxPay;
import com.eltevio.lezhu.receiver.HomeWatcherReceiver;
import com.eltevio.lezhu.util.AppUpdateUtil;
import com.eltevio.lezhu.util.BuildUtils;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.GlideImageLoader;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.NotificationsUtils;
import com.eltevio.lezhu.util.PermissionsUtils;
import com.eltevio.lezhu.util.ScreenUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.util.UniCodeUtil;
import com.eltevio.lezhu.weight.ItemAvageView;
import com.eltevio.lezhu.weight.MyNestedScrollView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;

/**
 * @des:主页
 */
public class MainActivity extends BaseActivity implements ConfettoGenerator {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.ll_door_management)
    LinearLayout mLlDoorManagement;
    @BindView(R.id.ll_authorized_invite)
    LinearLayout mLlAuthorizedInvite;
    @BindView(R.id.tv_community)
    TextView mTvCommunity;
    @BindView(R.id.ll_authorize_management)
    LinearLayout mLlAuthorizeManagement;
    @BindView(R.id.iv_door_management)
    ImageView mIvDoorManagement;
    @BindView(R.id.iv_authorized_invite)
    ImageView mIvAuthorizedInvite;
    @BindView(R.id.iv_authorize_management)
    ImageView mIvAuthorizeManagement;
    @BindView(R.id.iv_visitor)
    ImageView mIvVisitor;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_door_card)
    ImageView mIvDoorCard;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.scrollview)
    MyNestedScrollView mScrollView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.tv_door_number)
    TextView mTvDoorNumber;
    @BindView(R.id.rv_door_list)
    SwipeMenuRecyclerView mRvDoorList;
    @BindView(R.id.iav_menu)
    ItemAvageView mIav_menu;
    @BindView(R.id.ll_root_view)
    LinearLayout mLlRootView;
    @BindView(R.id.bt_wx_pay)
    Button bt_wx_pay;
    private Button mBtnOpenDoor;  //开门
    private View itemView;
    private HighLight mHighLight;
    private String mComDistance;
    /**
     * Favourite doors currently shown. getPermits replaces the whole list with each Realm result,
     * and the adapter positions passed to openDoor, GPRSOpen and deleteDefaultDoor index straight
     * into it.
     */
    private List<DefaultDoorEntity> mPermitList = new ArrayList<>();
    /**
     * Holds every child permit from every data entry of the last successful permit response,
     * flattened. PermitsData compares it with the favourites stored in Realm under
     * "ownerUnique#serial" keys.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> PermitsAllList = new ArrayList<>();
    private List<MessageRecordEntity.DataBean.ResultBean> messageLists = new ArrayList<>();
    /**
     * Local drawable ids, the four built-in banner images added by initBanner, shown whenever
     * server banner data is missing or fails to load.
     */
    private List<Integer> BnnerLists = new ArrayList<>();
    /**
     * Update prompt opened by checkAppUpdate. While it is showing, dispatchTouchEvent stops
     * touches from reaching this activity's views.
     */
    private PopupWindow mDownloacPopupWindow;
    private OpenDoorListAdapter mOpenDoorListAdapter;
    /**
     * Each timer is recreated on use and cancelled in onDestroy. mCountDownTimer throttles door
     * taps, mMarqueeDownTimer throttles notice taps, mRefreshTimer limits the refresh spinner to
     * four seconds, and mOpenDoorTimer falls back to GPRSOpen.
     */
    private CountDownTimer mCountDownTimer, mOpenDoorTimer, mRefreshTimer, mMarqueeDownTimer;
    /**
     * Filled field by field in onReceiveLocation, with its text converted by UniCodeUtil, and
     * saved as JSON under the "position" preference after each fix.
     */
    private LocationEntity mLocationEntity = new LocationEntity();
    private DefaultDoorEntity mDefaultDoorEntity;
    private PermitsEntity mPermitsEntity;
    private RealmHelper mRealmHelper;
    private ComplexViewMF complexViewMF;
    //定位
    public LocationClient mLocationClient = null;

    private LocationListener mLocationListener = new LocationListener();
    /**
     * Set by the handler when a device-state message reports "0". OpenDoorTimer skips its network
     * fallback when this is already true, and OpenDoor clears it.
     */
    private boolean mIsOpenDoor = false;
    /**
     * Gate for isFastClick: true means a new tap is accepted. The caller sets it to false after
     * accepting a tap, and the five-second timer sets it back to true.
     */
    private boolean flag = true;
    private boolean marqueeFlag = true;
    /**
     * Lets the "too frequent" toast appear once per throttle window instead of on every rejected
     * tap.
     */
    private boolean isFirstClisk = true;
    /**
     * Applies the same once-per-window toast limit as isFirstClisk, here to the "no notice"
     * message in the notice bar.
     */
    private boolean isMarqueeClick = true;
    private boolean mIsPermission = false;
    private String city = "";
    private String mOpenId = "";
    private String device_unique = "";
    private String unique = "";
    private String mUserDistance;
    private String sequence = "";
    private String owner_unique = "";
    private String community_name = "";
    private String building_unique = "";
    private String building_name = "";
    private String room = "";
    private String deviceUnique = "";
    private String coordinate = ""; //小区经纬度看
    private Double longitude, latitude;

    /**
     * The handler built in initHandler acts only on MSG_WHAT_DEVICE_STATE; a message with this
     * what value falls through its switch.
     */
    private final int MSG_WHAT_UPDATE_DEVICE = 1;   //设备连接状态更新
    private final int MSG_WHAT_DEVICE_STATE = 2;//设备连接状态更新成功
    /**
     * Request code passed to CallActivity.in. onResume skips routing to an ongoing call when the
     * intent's "PreviousActivity" extra equals this value.
     */
    private static final int CALL_ACTIVITY = 19;
    private final int DELAY_TIME = 1000 * 1; //耗时操作的延迟时间
    /**
     * Set in initBanner to the screen width divided by 2.1. Half of it is the scroll offset at
     * which updateToolbarAlpha shows or hides the toolbar.
     */
    private int mBannerHeight; //Banner高度
    private Handler mHandler;
    private Runnable mRefreshRunnable;
    /**
     * Re-read from the "isUpdateVersion" preference on every click in onViewClicked. When false,
     * most menu entries are blocked with a "version disabled" toast.
     */
    private boolean mIsUpdateVersion = true;
    /**
     * Records whether the toolbar is currently drawn solid, so updateToolbarAlpha does not restart
     * the same animation on every scroll event.
     */
    private boolean isShow = false;
    private String mDevice_unique;
    private int mBlueState;  //蓝牙可用状态
    private List<String> images = new ArrayList<>();  //轮播图数组
    private String community_unique = "";
    private String user_mark = "";
    private String permits = "";
    private boolean isPosition = false;
    /**
     * Time of the last back press that showed the exit toast. onKeyDown exits when the next press
     * comes within 2000 ms of it.
     */
    private long firstTime = 0;
    private boolean isFirstDisplay = false;
    /**
     * Lets the location listener request the menu only once per refresh cycle, even though fixes
     * keep arriving. The pull-to-refresh handler resets it.
     */
    private boolean isLoadMenu = false;
    /**
     * One-shot gate for requestBannerData. It is cleared as soon as a banner request is sent and
     * reset by pull-to-refresh.
     */
    private boolean isFirstBanner = true;
    private List<BannerEntity.DataBean> bannerList = new ArrayList<>();
    private AppUpdateUtil appUpdateUtil;
    /**
     * 快速跳转按钮的上次点击时间,设置为全局
     */
    private static long lastClickTime;
    /**
     * 快速跳转按钮的毫秒数
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Request code for the unknown-sources settings screen opened from onRequestPermissionsResult.
     * When that screen returns RESULT_OK, onActivityResult installs the update.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 2;

    /**
     * Becomes true once getQstUserName has initialised the SIP phone. While false, refresh and
     * onResume retry the lookup; once true, onResume only restarts SipService if it is not ready.
     */
    private boolean isQstSPhone = false;//是否处于chat的sphone页面
    private HomeWatcherReceiver mHomeKeyReceiver = null;
    private int size;
    private int velocitySlow;
    private int velocityNormal;
    private Bitmap bitmap;
    /**
     * Set in initView and cleared in onDestroy. isInstanciated and instance() read it so code
     * outside the activity can reach the live screen.
     */
    private static MainActivity instance;


    //保存前一次手机旋转角度，如果本次角度和上一次不一样，才设置方向到linphone core
    private int mAlwaysChangingPhoneAngle = -1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        // These window flags let the screen show over the lock screen, wake the display, dismiss
        // the keyguard and stay on, and they are added before super.onCreate. The framework calls
        // this two-argument onCreate only for activities declared to persist across reboots;
        // otherwise the one-argument onCreate further down runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * True from initView until onDestroy clears the static reference.
     */
    public static final boolean isInstanciated() {
        return instance != null;
    }

    /**
     * Throws RuntimeException when no instance is registered, so callers should check
     * isInstanciated first.
     */
    public static final MainActivity instance() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException("SPhoneHome not instantiated yet");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initView() {
        // Registered before the setup calls below, so isInstanciated is already true while they
        // run. mHandler, created by initHandler here, must exist before anything reaches
        // getPermits.
        instance = this;
        //绑定状态栏
        StatusBarUtil.setTranslucentForImageView(mContext, 20, null);
        //获取用户的唯一标识符
        getUserUnique();
        //开启GPS
        openGPS(mContext);
        //初始化消息
        initHandler();
        //滚动广播字幕动画效果
        initMarqueeView();
        //初始化RecycleView
        initRecyclerView();
        //Toolbar动画
        updateToolbarAlpha();
        //初始化门禁菜单
        initMenuLogo();
    }


    @Override
    protected void initEvent() {

        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Pull-to-refresh reruns the credential refresh and the permission check. It clears
        // isLoadMenu and isFirstBanner so the next location fix may request the menu and banner
        // again, reloads the menu for the stored city at once, and retries the SIP account lookup
        // while the phone is not set up.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRefresh();
                isPermissions();
                isLoadMenu = false;
                isFirstBanner = true;
                initMenuLogo();
                if (!isQstSPhone) {
                    getQstUserName();
                }
            }
        });
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        sequence = intent.getStringExtra("sequence");
        community_name = intent.getStringExtra("community_name");
        coordinate = intent.getStringExtra("coordinate");
        city = intent.getStringExtra("city");
        // Login extras are persisted only when both sequence and community_name arrived; otherwise
        // the preference values from an earlier launch stay in place.
        if (sequence != null && community_name != null) {
            SPUtil.put(mContext, "sequence", sequence);
            SPUtil.put(mContext, "community_name", community_name);
            SPUtil.put(mContext, "coordinate", coordinate);
        }
        // A non-empty user_mark is treated as "logged in" throughout. The OpenId keys the permit
        // cache, the Realm favourites and most requests.
        user_mark = String.valueOf(SPUtil.get(mContext, "user-mark", ""));
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        isFirstDisplay = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isFirstDisplay", false)));
        // Cached permit JSON for this OpenId, stored by PermitsData with a one-day lifetime.
        // getPropertyPermits and onActivityResult fall back to it.
        permits = mCache.getAsString(mOpenId);
        // Created before initLBS, because initLBS ends in getPermits, which queries this helper.
        mRealmHelper = new RealmHelper(mContext);
        String video_code = String.valueOf(SPUtil.get(mContext, "isvideo", ""));
        String advertPath = String.valueOf(SPUtil.get(mContext, "advert", ""));
        ACache.get(mContext).getFile(advertPath);
        keepAdvertBitmap();
        initLBS();
        AndPermission();
        initBanner();
        getMarqueeData();
        initBlueLock();
        postAppVisit();

        appUpdateUtil = new AppUpdateUtil(mContext);
        // On the first launch the update check is skipped and the flag is set, so checks start
        // from the second launch. initMarqueeView reads the same flag to decide whether to show
        // the guide.
        if (isFirstDisplay) {
            checkAppUpdate(mOpenId);
        } else {
            SPUtil.put(mContext, "isFirstDisplay", true);
        }

        // Resets the SIP flag so that getQstUserName can set it again.
        isQstSPhone = false;
        getQstUserName();
    }

    private void getQstUserName() {
        // Looks up the SIP account for this OpenId. SPhone is started with mListener, and
        // isQstSPhone is set, only when errno is 0 and SipService is not ready. A parse failure is
        // printed and leaves the flag false, so the next refresh or onResume retries.
        Networks.getQstUserName(mContext, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                LogUtils.e("======QST>>" + s);
                try {
                    QstUserInfoEntity baseData = new Gson().fromJson(s, QstUserInfoEntity.class);
                    if (baseData.getErrno() == 0 && !SipService.isReady()) {
                        isQstSPhone = true;
                        new SPhone().init(MainActivity.this, mListener, baseData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //后台升级
    public void checkAppUpdate(String openId) {
        // Asks the server for the latest release and reads only the first entry. The prompt
        // appears only when AppUpdateUtil.compareVersion returns 1 for the server version against
        // the installed version name and an Android download URL is present; the server version is
        // then saved under "versionName".
        Networks.postAppUpdate(mContext, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (RequestUtil.isJson(s)) {
                    AppUpdateEntity appUpdateEntity = new Gson().fromJson(s, AppUpdateEntity.class);
                    if (appUpdateEntity.getErrno() == 0 && !appUpdateEntity.getData().isEmpty()) {
                        List<AppUpdateEntity.DataBean> data = appUpdateEntity.getData();
                        AppUpdateEntity.DataBean dataBean = data.get(0);
                        if (AppUpdateUtil.compareVersion(dataBean.getVersion(), AppUpdateUtil.getVerName(mContext)) == 1
                                && !TextUtils.isEmpty(dataBean.getAndroid().getUrl())) {
                            boolean mandatoryUpdate = false;
                            // The update is mandatory only when force equals 1; 0 or any other
                            // value leaves it optional.
                            if (dataBean.getForce() != 0 && dataBean.getForce() == 1) {
                                mandatoryUpdate = true;
                            }
                            // Kept in a field so that dispatchTouchEvent can check whether the
                            // prompt is still showing.
                            mDownloacPopupWindow = appUpdateUtil.showDownloadPopupWindow(dataBean.getVersion(), dataBean.getAndroid().getUrl(), mandatoryUpdate);
                            SPUtil.put(mContext, "versionName", dataBean.getVersion());
                        }
                    }
                }
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops every touch aimed at the activity while the
        // prompt is up. A PopupWindow has its own window, so the prompt's buttons still get their
        // touches.
        if (mDownloacPopupWindow != null && mDownloacPopupWindow.isShowing()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * APP访问记录
     */
    private void postAppVisit() {
        // Reports the visit with "Android+" plus the device model and the last address the
        // location listener stored. The equipment code is sent empty and the reply is ignored.
        String deviceType = "Android+" + BuildUtils.models();
        final String position = String.valueOf(SPUtil.get(mContext, "AddressPosition", ""));
        LogUtils.e("position" + position);
        String equipmentCode = "";
        Networks.postAppVisit(mContext, mOpenId, deviceType, position, equipmentCode, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
        });
    }

    /**
     * 初始化门禁列表
     */
    private void initRecyclerView() {
        // Vertical scrolling is turned off so the list itself does not scroll; the page scrolls
        // through the enclosing MyNestedScrollView.
        mRvDoorList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvDoorList.setSwipeItemClickListener(ItemClick);
        mRvDoorList.setSwipeMenuCreator(mSwipeMenuCreator);
        mRvDoorList.setSwipeMenuItemClickListener(mMenuItemClickListener);
    }


    /**
     * A tap on a row goes to openDoor, which sends the open request without GPRSOpen's distance
     * check.
     */
    private SwipeItemClickListener ItemClick = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            openDoor(position);
        }
    };


    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // Each row gets a single right-hand delete button that fills the row height; its width
        // comes from the delete_menu_width dimension.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 各种文字和图标属性设置。
            int width = getResources().getDimensionPixelSize(R.dimen.delete_menu_width);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.mipmap.swipemenu_bg)
                    .setText("删除") // 文字。
                    .setTextSize(16) // 文字大小。
                    .setTextColorResource(R.color.white) // 文字颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧。
        }
    };

    /**
     * RecyclerView Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        // Asks for confirmation through toSelectDoor before anything is deleted.
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            //挑选默认门禁
            toSelectDoor(menuBridge);
        }
    };

    /**
     * 权限失败监听回调
     */
    private PermissionListener listener = new PermissionListener() {
        // Request code 100 belongs to the coarse-location request in AndPermission(). Success is
        // recorded in the "isPermission" preference and starts location updates.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调
            if (requestCode == 100) {
                SPUtil.put(mContext, "isPermission", true);
                if (mLocationClient != null && mLocationListener != null) {
                    mLocationClient.start();
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 100) {
                SPUtil.put(mContext, "isPermission", false);
                List<String> permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.WRITE_SETTINGS);
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissionList)) {
                    AndPermission.defaultSettingDialog(mContext)
                            .setTitle("权限申请失败")
                            .setMessage("您拒绝了定位权限，可能将导致无法实现开门功能")
                            .setPositiveButton("去设置").show();
                }
            }
        }
    };

    /**
     * 设置定位的权限监听器。
     */
    private RationaleListener positionRationaleListener = new RationaleListener() {
        // Shown after location was refused once: the confirm button resumes the system request and
        // the refuse button cancels it.
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(mContext)
                    .setTitle("权限提醒")
                    .setMessage("您拒绝了定位权限，可能将导致无法实现开门功能，请务必允许定位权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume(); // 如果用户同意去设置：
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel(); // 如果用户不允许：
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    };

    /**
     * 挑选门禁
     *
     * @param menuBridge
     */
    private void toSelectDoor(final SwipeMenuBridge menuBridge) {
        // Opens a dialog that cannot be cancelled by tapping outside it. Both buttons close the
        // row's swipe menu, and only the confirm button deletes.
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setCancelable(false);
        alert.show();
        Window window = alert.getWindow();
        window.setContentView(R.layout.dialog_main_cancel);
        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        tvInfo.setText(R.string.dialog_main_text);
        //取消
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuBridge.closeMenu();
                alert.hide();
            }
        });
        //确定
        window.findViewById(R.id.btn_allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDefaultDoor(menuBridge);
                menuBridge.closeMenu();
                alert.hide();
            }
        });
    }

    /**
     * 删除默认门禁
     *
     * @param menuBridge
     */
    private void deleteDefaultDoor(final SwipeMenuBridge menuBridge) {
        // Removes the favourite at the swiped row from Realm by OpenId, serial and unique, and
        // does nothing if the row is null or no OpenId is stored. On success it drops the same
        // position from the list, refreshes the adapter and rewrites the count text; on failure it
        // only shows a toast.
        final DefaultDoorEntity defaultDoor = mPermitList.get(menuBridge.getAdapterPosition());
        if (defaultDoor != null && !TextUtils.isEmpty(mOpenId)) {
            try {
                mRealmHelper.asynDeleteDefaultDoor(mOpenId, defaultDoor.getSerial(), defaultDoor.getUnique(), new RealmHelper.OnTransaction() {
                    @Override
                    public void onSuccess() {
                        mPermitList.remove(menuBridge.getAdapterPosition());
                        mOpenDoorListAdapter.notifyDataSetChanged();
                        if (mPermitList.size() > 0) {
                            mTvDoorNumber.setText("您已设置" + mPermitList.size() + "个常用门禁，点击上方“加号”添加更多");
                        } else {
                            mTvDoorNumber.setText("您暂时没有常用门禁，点击上方“加号”添加更多");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.showShort(mContext, "删除当前常用门禁失败！");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 选择默认门禁后开门
     *
     * @param position
     */
    private void openDoor(final int position) {
        // Copies the row's device and distance fields into the shared fields and sends the open
        // request at once, ignoring the reply. Coordinate keeps its previous value when the row
        // has no coordinate string.
        if (!TextUtils.isEmpty(mPermitList.get(position).getCoordinate())) {
            Coordinate = mPermitList.get(position).getCoordinate().split(",");
        }
        device_unique = mPermitList.get(position).getDevice_unique();
        unique = mPermitList.get(position).getUnique();
        mComDistance = mPermitList.get(position).getCom_distance();
        mUserDistance = mPermitList.get(position).getUser_distance();
        ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
        Networks.postDeviceOpen(mContext, mOpenId, device_unique, unique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
        });
    }

    /**
     * The parts of a row's coordinate string, split at the comma. GPRSOpen passes element 1 in the
     * longitude slot and element 0 in the latitude slot of DistanceUtils.GetDistance.
     */
    private String[] Coordinate;

    /**
     * 开门操作
     *
     * @param position 门禁节点
     */
    private void OpenDoor(final int position) {
        // Throttled entry point for a GPRS open; users who are not logged in go to login. Example:
        // a tap at 0 s is accepted and starts a 5 s window, a tap at 2 s is rejected with one
        // toast, and a tap at 3 s is rejected silently. After 5 s both flags reset and the next
        // tap is accepted.
        mIsOpenDoor = false;
        if (!user_mark.equals("")) {
            if (isFastClick()) { //是否快速双击
                // isFastClick does not close the gate itself; setting flag to false here is what
                // makes later taps within five seconds fail.
                flag = false;
                GPRSOpen(position);
            } else {
                if (isFirstClisk) {
                    ToastUtil.showShort(mContext, "您的开门操作太频繁了!");
                    isFirstClisk = false;
                }
            }
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
            ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
        }
    }


    /**
     * 是否存在该门控
     *
     * @param defaultDoor
     * @return
     */
    private boolean isExistDevice(DefaultDoorEntity defaultDoor) {
        // Returns the negation of isPermissions(), which also rewrites the "isPermission"
        // preference.
        return !isPermissions();
    }

    /**
     * 判断MAC地址
     *
     * @param macStr
     * @return
     */
    private boolean IsMac(String macStr) {
        // Accepts exactly six two-digit hex pairs separated by colons, in either case.
        // "0a:1B:2c:3D:4e:5F" passes, while dash separators or a missing pair fail; a null
        // argument throws NullPointerException.
        String macRuleStr = "^([A-Fa-f0-9]{2}[:]){5}[A-Fa-f0-9]{2}$";

        if (macStr.matches(macRuleStr)) {

            return true;

        } else {

            return false;

        }

    }


    /**
     * 刷新
     */
    private void getRefresh() {
        // Starts the four-second spinner first, so mRefreshTimer exists for the offline branch
        // below. The reply is cached for 86400 seconds (one day). errno 0 continues to
        // getPropertyPermits, 20003 and 30203 send the user to login, and any other errno is
        // ignored.
        RefreshTimer(); //刷新请求N次
        //服务器刷新
        if (NetUtils.isConnected(mContext)) {
            Networks.postCredentialRefresh(mContext, mOpenId, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        mCache.put("refresh", s, 60 * 60 * 24);
                        org.json.JSONObject object = new JSONObject(s);
                        if (object.getInt("errno") == 0) {
                            getPropertyPermits();
                        } else if (object.getInt("errno") == 20003) {
                            ToastUtil.showShort(mContext, "请重新登录！" + object.get("errno"));
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (object.getInt("errno") == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + object.getInt("errno"));
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtil.showShort(mContext, "当前刷新失败，请检查当前网络环境!");
            // onFinish cancels the timer and hides the spinner at once rather than after four
            // seconds.
            mRefreshTimer.onFinish();
        }
    }

    /**
     * 从服务器获取门禁列表
     */
    private void getPropertyPermits() {
        // Without an OpenId the user is sent to login. Permits are requested for community_unique,
        // which starts as "". A non-JSON body is dropped, and a failed request replays the cached
        // permit string when one is present.
        if (!mOpenId.equals("")) {
            Networks.postPermits(mContext, mOpenId, community_unique, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.json(s);
                    if (RequestUtil.isJson(s)) {
                        PermitsData(s);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (!TextUtils.isEmpty(permits)) {
                        PermitsData(permits);
                    }
                }
            });
        } else {
            ToastUtil.showShort(mContext, "请先登录！");
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * 保存刷新下来的数据到对象中
     *
     * @param json
     */
    private void PermitsData(String json) {
        // Handles a permit response, live or cached, and only when msg is not null. errno 0 with
        // data caches the JSON for one day under the OpenId and reconciles the Realm favourites.
        // 30203 and 30200 send the user to login, and 40800 only shows a toast.
        try {
            mPermitsEntity = PermitsEntity.parse(new JSONObject(json), mContext);
            if (mPermitsEntity.getMsg() != null) {
                //返回成功
                if (mPermitsEntity.getErrno() == 0) {
                    if (mPermitsEntity.getData() != null) {
                        if (!TextUtils.isEmpty(mOpenId)) {
                            mCache.put(mOpenId, json, 60 * 60 * 24);
                        }
                        // Cleared before each fill, so the list reflects only this response.
                        if (PermitsAllList.size() > 0) {
                            PermitsAllList.clear();
                        }
                        List<PermitsEntity.DataBean.PermitBean> listPermits = new ArrayList<>();
                        for (int i = 0; i < mPermitsEntity.getData().size(); i++) {
                            listPermits.addAll(mPermitsEntity.getData().get(i).getPermit());
                        }
                        for (int i = 0; i < listPermits.size(); i++) {
                            PermitsAllList.addAll(listPermits.get(i).getChilds());
                        }
                        // Realm keys have the form "ownerUnique#serial". Favourites that are still
                        // permitted get their stored copy updated from the server data.
                        List<String> listDefaultDoorUniqueFromDB = mRealmHelper.queryDefaultDoorUnique(mOpenId);
                        //更新realm数据库
                        for (int i = 0; i < PermitsAllList.size(); i++) {
                            if (listDefaultDoorUniqueFromDB.contains(PermitsAllList.get(i).getOwner_unique() + "#" + PermitsAllList.get(i).getDevice().getSerial())) {
                                updateRealmDefultDoorData(mOpenId, PermitsAllList.get(i));
                            }
                        }

                        // Deletes favourites the server no longer lists. Example: with stored keys
                        // "A#1" and "B#2" and server children A#1 and C#3, "A#1" breaks at j=0,
                        // while "B#2" matches neither and is deleted when j reaches the last
                        // index. With no server children the inner loop never runs, so the branch
                        // above deletes every stored key. Keys that do not split into two parts
                        // are kept.
                        for (int i = 0; i < listDefaultDoorUniqueFromDB.size(); i++) {
                            if (PermitsAllList.isEmpty()) {
                                String[] uniqueAndSerial = listDefaultDoorUniqueFromDB.get(i).split("#");
                                if (uniqueAndSerial.length == 2) {
                                    deleteRealmDefaultDoorData(mOpenId, uniqueAndSerial[1], uniqueAndSerial[0]);
                                }
                            }
                            for (int j = 0; j < PermitsAllList.size(); j++) {
                                if (listDefaultDoorUniqueFromDB.get(i).equals(PermitsAllList.get(j).getOwner_unique()
                                        + "#" + PermitsAllList.get(j).getDevice().getSerial())) {
                                    break;
                                }
                                if (j == PermitsAllList.size() - 1) {
                                    String[] uniqueAndSerial = listDefaultDoorUniqueFromDB.get(i).split("#");
                                    if (uniqueAndSerial.length == 2) {
                                        // This helper takes the serial before the unique, so the
                                        // two split parts are passed in reverse order.
                                        deleteRealmDefaultDoorData(mOpenId, uniqueAndSerial[1], uniqueAndSerial[0]);
                                    }
                                }
                            }
                        }
                    }
                } else if (mPermitsEntity.getErrno() == 40800) {
                    ToastUtil.showShort(mContext, "您的账号还没授权！" + mPermitsEntity.getErrno());
                } else if (mPermitsEntity.getErrno() == 30203) {
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + mPermitsEntity.getErrno());
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (mPermitsEntity.getErrno() == 30200) {
                    ToastUtil.showShort(mContext, "您的登录已过期，请重新登录！" + mPermitsEntity.getErrno());
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after every outcome, a JSON failure included, so the spinner stops and the list
        // is rebuilt from Realm each time.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
        getPermits();
    }

    /**
     * 更新常用门禁
     *
     * @param openId
     * @param childsBean
     */
    private void updateRealmDefultDoorData(String openId, PermitsEntity.DataBean.PermitBean.ChildsBean childsBean) {
        // Fire-and-forget: the null callback means the result of the asynchronous update is not
        // reported.
        mRealmHelper.asynUpdateDefaultDoor(openId, childsBean, null);
    }

    /**
     * 删除常用门禁
     *
     * @param openId
     * @param serial
     * @param unique
     */
    private void deleteRealmDefaultDoorData(String openId, String serial, String unique) {
        // Also fire-and-forget; this helper takes the serial before the unique.
        mRealmHelper.asynDeleteDefaultDoor(openId, serial, unique, null);
    }

    /**
     * 获取常用门禁数据
     */
    private void getPermits() {
        // Does nothing without an OpenId. Unless the activity has stopped running, each Realm
        // result replaces mPermitList, builds a new adapter and switches the count text between "N
        // set" and "none set".
        if (!mOpenId.equals("")) {
            //从数据库取出常用门禁数据
            mRealmHelper.aysnQueryDefaultDoor(mOpenId, new RealmHelper.OnRealmChangeListener() {
                @Override
                public void onChange(final List<DefaultDoorEntity> changeData) {
                    if (!isRuning()) {
                        return;
                    }
                    mPermitList = changeData;
                    mOpenDoorListAdapter = new OpenDoorListAdapter(mContext, R.layout.item_commumity_open_door, mPermitList);
                    if (mRvDoorList != null) {
                        mRvDoorList.setAdapter(mOpenDoorListAdapter);
                    }
                    if (mPermitList.size() > 0) {
                        mTvDoorNumber.setText("您已设置" + mPermitList.size() + "个常用门禁，点击上方“加号”添加更多");
                    } else {
                        mTvDoorNumber.setText("您暂时没有常用门禁，点击上方“加号”添加更多");
                    }
                }
            });

            //每5秒刷新一次列表的距离和位置
            mHandler.removeCallbacks(mRefreshRunnable);
            // getPermits runs from initLBS and after every PermitsData, so the old runnable is
            // removed just before this one is built; only one five-second redraw loop exists at a
            // time. onDestroy clears it with removeCallbacksAndMessages.
            mRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mOpenDoorListAdapter != null) {
                        mOpenDoorListAdapter.notifyDataSetChanged();
                    }
                    mHandler.postDelayed(this, 5000);
                }
            };
            mHandler.postDelayed(mRefreshRunnable, 5000);
        }
    }

    /**
     * GPRS 开门
     *
     * @param position
     */
    private void GPRSOpen(final int position) {
        // Opens the door at the given row after location checks. When judgeGprsDistance returns
        // Integer.MAX_VALUE the distance test is skipped. Otherwise the request needs a stored
        // user fix, door coordinates above zero and a DistanceUtils distance no greater than that
        // limit. With no fix it restarts location through initLBS and prompts for settings; when
        // offline it shows a dialog.
        boolean mIsGPRS = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isGPRS", true)));
        // Reset so that a row without coordinates cannot reuse the previous row's values.
        Coordinate = null;
        if (!TextUtils.isEmpty(mPermitList.get(position).getCoordinate())) {
            Coordinate = mPermitList.get(position).getCoordinate().split(",");
        }

        device_unique = mPermitList.get(position).getDevice_unique();
        unique = mPermitList.get(position).getUnique();
        mComDistance = mPermitList.get(position).getCom_distance();
        mUserDistance = mPermitList.get(position).getUser_distance();
        // "4.9E-324" is the default when no fix has been stored. The location listener never
        // stores that value, so here it means no fix yet.
        String longitude = String.valueOf(SPUtil.get(mContext, "longitude", "4.9E-324"));
        String latitude = String.valueOf(SPUtil.get(mContext, "latitude", "4.9E-324"));
        LogUtils.e("经度:" + longitude + "纬度:" + latitude);
        if (isConnected(mContext)) {
            if (judgeGprsDistance(mComDistance, mUserDistance) == Integer.MAX_VALUE) {
                ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
                Networks.postDeviceOpen(mContext, mOpenId, device_unique, unique, new CustomStringCallBack(mContext) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }
                });
            } else {
                if (!"4.9E-324".equals(longitude) && !"4.9E-324".equals(latitude)) {
                    double userLongitude = Double.valueOf(longitude);
                    double userLatitude = Double.valueOf(latitude);
                    // A coordinate part that is not a number makes parseDouble throw
                    // NumberFormatException, which is not caught in this method.
                    if (Coordinate != null && Coordinate.length > 1 && Double.parseDouble(Coordinate[1]) > 0 && Double.parseDouble(Coordinate[0]) > 0) {
                        if (DistanceUtils.GetDistance(userLongitude, userLatitude, Double.parseDouble(Coordinate[1]), Double.parseDouble(Coordinate[0])) <= judgeGprsDistance(mComDistance, mUserDistance)) {
                            ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
                            Networks.postDeviceOpen(mContext, mOpenId, device_unique, unique, new CustomStringCallBack(mContext) {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                }
                            });
                        } else {
                            ToastUtil.showShort(mContext, "当前开门距离太远，无法进行开门操作！");
                        }
                    } else {
                        ToastUtil.showShort(mContext, "当前设备没有定位，无法进行开门操作！");
                    }
                } else {
                    // Both branches stop the old client and build a new one through initLBS, which
                    // also reruns getPermits. Only the settings message differs, depending on
                    // whether coarse location is granted.
                    if (isPermissions()) {
                        if (mLocationClient != null) {
                            mLocationClient.stop();
                        }
                        initLBS();
                        PermissionsUtils.toPermissSetting(mContext, "当前定位被禁止，请关闭当前定位，重新启动该应用！");
                    } else {
                        if (mLocationClient != null) {
                            mLocationClient.stop();
                        }
                        initLBS();
                        PermissionsUtils.toPermissSetting(mContext, "获取不到定位数据，是否到权限管理页面查看定位权限是否开启!");
                    }
                }
            }
        } else {
            PermissionsUtils.toAlertDialog(mContext, "请检查当前网络状态，再重新开门!");
        }
    }

    //检查门禁设备是否在线
    public void checkDeviceOnline(final int position) {
        // Asks whether the device is online and calls GPRSOpen when the first element of "data"
        // has online equal to 1; any other value shows a toast. An empty device id returns at
        // once, and a malformed body is only printed.
        final String deviceUnique = mPermitList.get(position).getDevice_unique();
        if (TextUtils.isEmpty(deviceUnique)) {
            return;
        }
        Networks.postDeviceOnline(mContext, deviceUnique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    org.json.JSONObject data = (org.json.JSONObject) jsonArray.get(0);
                    int mState = data.getInt("online");
                    if (mState == 1) {
                        GPRSOpen(position);
                    } else {
                        ToastUtil.showShort(mContext, "当前门禁设备不在线！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(s, call, response);
            }
        });
    }

    /**
     * 请求门禁数据
     *
     * @param cityId
     */
    public void requestMenulogoData(String cityId) {
        // Requests the menu only while a network is up. The menu is made visible before parsing. A
        // non-zero errno, an empty list or a request error hides it, while a non-JSON body leaves
        // it visible. A non-empty list is cached for one day under "menulogo".
        if (isConnected(mContext)) {
            Networks.postMenuLogo(mContext, cityId, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (!isRuning()) {
                        return;
                    }
                    if (mIav_menu != null) {
                        mIav_menu.setVisibility(View.VISIBLE);
                    }
                    LogUtils.json(s);
                    if (RequestUtil.isJson(s)) {
                        MenuLogoEntity entity = new Gson().fromJson(s, MenuLogoEntity.class);
                        if (entity.getErrno() == 0) {
                            List<MenuLogoEntity.DataBean> data = entity.getData();
                            if (data != null && data.size() > 0) {
                                mCache.put("menulogo", entity, 60 * 60 * 24);
                                if (mIav_menu != null) {
                                    showMenuLogoView(data);
                                }
                            } else {
                                if (mIav_menu != null) {
                                    mIav_menu.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (mIav_menu != null) {
                                mIav_menu.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (mIav_menu != null) {
                        mIav_menu.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 门禁菜单图标初始化
     */
    private void initMenuLogo() {
        MenuLogoEntity entity = (MenuLogoEntity) mCache.getAsObject("menulogo");
        // Requests the menu for the city stored by the location listener. With no stored city it
        // waits for the first fix, which requests the menu through the isLoadMenu gate.
        city = (String) SPUtil.get(mContext, "city", "");
        if (!TextUtils.isEmpty(city)) {
            requestMenulogoData(city);
        }
    }

    /**
     * 显示菜单文字以及门禁图标
     *
     * @param data
     */
    private void showMenuLogoView(List<MenuLogoEntity.DataBean> data) {
        // Hides the grid for an empty list. Otherwise it binds the items, and a tapped item's link
        // opens only while online.
        if (data.size() <= 0) {
            mIav_menu.setVisibility(View.GONE);
            return;
        } else {
            mIav_menu.setVisibility(View.VISIBLE);
        }
        mIav_menu.setItemListData(data);
        mIav_menu.setOnItemClickListener(new ItemAvageView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, MenuLogoEntity.DataBean data) {
                if (NetUtils.isConnected(mContext)) {
                    menuToDetail(data.getExterior(), data.getUrl(), data.getName());
                } else {
                    ToastUtil.showShort(mContext, "请检查网络状态，当前无法正常使用!");
                }
            }
        });

    }

    //菜单跳转
    private void menuToDetail(int exterior, String url, String title) {
        // exterior 1 opens the link in WebViewActivity with the title and isShow set to 1; any
        // other value hands the URI to ACTION_VIEW. An empty URL, or any exception such as no app
        // handling the URI, ends in a "no function" toast.
        try {
            if (!TextUtils.isEmpty(url)) {
                if (exterior == 1) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("isShow", 1);
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            } else {
                ToastUtil.showShort(mContext, "当前按钮暂无功能!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(mContext, "当前按钮暂无功能");
        }

    }


    /**
     * True only when an active network exists, reports itself connected and is in state CONNECTED.
     * A missing ConnectivityManager gives false.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null
                    && activeNetwork.isConnected()
                    && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息初始化
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Handles device-state messages. "0" calls checkDeviceBlue for mDevice_unique and shows
        // the success toast once, until OpenDoor clears mIsOpenDoor; any other value clears the
        // flag. msg.obj is compared with equals, so a message without obj throws
        // NullPointerException.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_DEVICE_STATE:

                        if (msg.obj.equals("0")) {  //是否处于连接状态
                            checkDeviceBlue(mOpenId, mDevice_unique);
                            if (!mIsOpenDoor) {
                                mIsOpenDoor = true;
                                ToastUtil.showShort(mContext, "开门成功！");
                            }
                        } else {
                            mIsOpenDoor = false;
                        }
                        break;
                }
            }
        };
    }

    /**
     * 初始化滚动控件
     */
    private void initMarqueeView() {
        // Starts the notice bar flipping before any data arrives. The newbie guide appears while
        // the "isFirstDisplay" preference is false, and getData sets it to true on the first
        // launch.
        complexViewMF = new ComplexViewMF(mContext);
        marqueeView.setMarqueeFactory(complexViewMF);
        marqueeView.startFlipping();
        isFirstDisplay = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isFirstDisplay", false)));
        if (!isFirstDisplay) {
            showKnownTipView();
        }
    }

    /**
     * 新手引导提示
     */
    private void showKnownTipView() {

        // Three guide pages highlight the door-management, invite and visitor icons in turn. Each
        // page is dismissed through its iv_know_next view rather than by tapping anywhere, and
        // both fades last 100 ms. alwaysShow(true) leaves the show-once decision to the
        // isFirstDisplay preference.
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(100);
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(100);
        exitAnimation.setFillAfter(true);

        NewbieGuide.with(mContext)//must
                .setLabel("page")//must
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                                .addHighLight(mIvDoorManagement, HighLight.Shape.ROUND_RECTANGLE, 50, 0)
                                .setLayoutRes(R.layout.guide_hight_light_two, R.id.iv_know_next)
                                .setEverywhereCancelable(false)//不需要自动消失.
                                .setEnterAnimation(enterAnimation)//提示框进入动画
                                .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                                .addHighLight(mIvAuthorizedInvite, HighLight.Shape.ROUND_RECTANGLE, 50, 0)
                                .setLayoutRes(R.layout.guide_high_light_one, R.id.iv_know_next)
                                .setEverywhereCancelable(false)//不需要自动消失.
                                .setEnterAnimation(enterAnimation)//提示框进入动画
                                .setExitAnimation(exitAnimation)
                )
                .addGuidePage(GuidePage.newInstance()
                                .addHighLight(mIvVisitor, HighLight.Shape.ROUND_RECTANGLE, 50, 0)
                                .setLayoutRes(R.layout.guide_hight_light_three, R.id.iv_know_next)
                                .setEverywhereCancelable(false)//不需要自动消失
                                .setEnterAnimation(enterAnimation)//提示框进入动画
                                .setExitAnimation(exitAnimation)
                )
                .show();
    }


    /**
     * 获取用户唯一表示符
     */
    private void getUserUnique() {
        // Checks the session for the current OpenId. errno 30203 or 30200 sends the user to login,
        // and any other reply, success included, is ignored.
        Networks.postUserUnique(mContext, mOpenId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    org.json.JSONObject object = new JSONObject(s);
                    if (object.getInt("errno") == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + object.getInt("errno"));
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else if (object.getInt("errno") == 30200) {
                        ToastUtil.showShort(mContext, "您的登录已过期，请重新登录！" + object.getInt("errno"));
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 百度定位
     */

    public void initLBS() {
        // Builds a fresh client on every call, set for high accuracy, bd09ll coordinates,
        // addresses and POI lists, with a 5000 ms scan span so fixes repeat. Below Android M it
        // starts at once; from M on, only if coarse location is granted. It ends with getPermits,
        // so each call also rebinds the favourites list.
        mLocationClient = new LocationClient(mContext.getApplicationContext());     //声明LocationClient类
        //注册定位监听
        mLocationClient.registerLocationListener(mLocationListener);
        //配置定位
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setPriority(1);//可选，设置定位优先级
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIgnoreKillProcess(true);//可选，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);//可选，默认false,设置是否开启Gps定位
        option.setIsNeedAltitude(false);//可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用
        mLocationClient.setLocOption(option);  //设置定位参数
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mLocationClient.start();
        } else {
            if (isPermissions()) {
                mLocationClient.start();
            }
        }
        getPermits();
    }

    /**
     * BaseView动画初始化
     */
    private void initAnimation() {
        // Loads the confetti size and velocities from dimension resources and scales the red_rain
        // image to size by size pixels for generateConfetto. It then wires the envelope buttons.
        Resources r = getResources();
        size = r.getDimensionPixelSize(R.dimen.big_confetti_size);
        velocitySlow = r.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        velocityNormal = r.getDimensionPixelOffset(R.dimen.default_velocity_normal);

        Bitmap rawBitmap = BitmapFactory.decodeResource(r, R.mipmap.red_rain);
        bitmap = Bitmap.createScaledBitmap(rawBitmap, size, size, false);
        ReceiveRedEnvelope();
    }

    /**
     * 红包雨动画
     */
    private ConfettiManager getConfettiManager() {
        // The source is a horizontal line one particle size above the root view and as wide as it,
        // so particles enter from the top. Each velocity pair is a base value plus a deviation:
        // horizontal 0 ± slow, vertical normal ± slow, rotation 180 ± 90. Touch is off, so
        // particles do not react to taps.
        ConfettiSource confettiSource = new ConfettiSource(0, -size, mLlRootView.getWidth(), -size);
        return new ConfettiManager(this, this, confettiSource, mLlRootView)
                .setVelocityX(0, velocitySlow)
                .setVelocityY(velocityNormal, velocitySlow)
                .setRotationalVelocity(180, 90)
                .setTouchEnabled(false);
    }

    @Override
    public Confetto generateConfetto(Random random) {
        // Every particle reuses the bitmap scaled in initAnimation, so initAnimation must run
        // before confetti are generated.
        return new BitmapConfetto(bitmap);
    }

    /**
     * 开红包操作
     */
    private void ReceiveRedEnvelope() {
        // The open button only shows a toast here; the close button hides the whole envelope
        // container.
        final RelativeLayout rlContainer = ButterKnife.findById(this, R.id.rl_container);
        ImageView openEnvelopeView = ButterKnife.findById(this, R.id.iv_open_red_envelope);
        ImageView closeView = ButterKnife.findById(this, R.id.iv_close);

        openEnvelopeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(mContext, "领取红包");

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 百度定位监听
     */
    public class LocationListener extends BDAbstractLocationListener {
        /**
         * Runs on every fix, repeating at the 5000 ms scan span set in initLBS. A non-empty city
         * is stored and passed to requestBannerData, which sends at most one request per refresh
         * cycle, and once per cycle to requestMenulogoData. The raw address goes to
         * "AddressPosition" for postAppVisit, while the entity keeps text converted by
         * UniCodeUtil.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            city = location.getCity();
            if (!TextUtils.isEmpty(city)) {
                requestBannerData(city);
                SPUtil.put(mContext, "city", city);
            }
            if (!isLoadMenu) {
                if (!TextUtils.isEmpty(city)) {
                    isLoadMenu = true;
                    requestMenulogoData(city);
                }
            }
            //获取地址信息
            mLocationEntity.setAddrs(UniCodeUtil.utf8ToUnicode(location.getAddrStr()));
            SPUtil.put(mContext, "AddressPosition", location.getAddrStr());


            //获取城市信息
            mLocationEntity.setCity(UniCodeUtil.utf8ToUnicode(location.getCity()));
            //获取城市简称
            mLocationEntity.setCity_code(UniCodeUtil.utf8ToUnicode(location.getCityCode()));
            //获取小区名字
            mLocationEntity.setCommunity("");
            //获取国家
            mLocationEntity.setCountry(UniCodeUtil.utf8ToUnicode(location.getCountry()));
            //获取国家简称
            mLocationEntity.setCountry_code(UniCodeUtil.utf8ToUnicode("86"));
            //获取区
            mLocationEntity.setDistrict(UniCodeUtil.utf8ToUnicode(location.getDistrict()));
            //周边
            StringBuffer sb = new StringBuffer(256);
            // Joins POI names, each followed by a comma, e.g. "Park,Mall,". With no POI list the
            // text is empty.
            if (location.getPoiList() != null) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = location.getPoiList().get(i);
                    sb.append(poi.getName() + ",");
                }
            }
            mLocationEntity.setPeriphery(UniCodeUtil.utf8ToUnicode(sb.toString()));
            //街道
            mLocationEntity.setStreet(UniCodeUtil.utf8ToUnicode(location.getStreet()));
            //省份
            mLocationEntity.setState(UniCodeUtil.utf8ToUnicode(location.getProvince()));
            if (location.getLocationDescribe() != null) {
                mLocationEntity.setLocaltion_describe(UniCodeUtil.utf8ToUnicode(location.getLocationDescribe()));    //位置语义化信息
            } else {
                mLocationEntity.setLocaltion_describe("");    //位置语义化信息
            }
            // getLatitude returns a double, so the Double on the right is unboxed and compared by
            // value. A fix equal to 4.9E-324 on either axis is not stored, and GPRSOpen then reads
            // the previous stored value or its default.
            if (location.getLatitude() != Double.valueOf("4.9E-324") && location.getLongitude() != Double.valueOf("4.9E-324")) {
                mLocationEntity.setLatitude(location.getLatitude());  //纬度信息
                mLocationEntity.setLongitude(location.getLongitude());//经度信息
                LogUtils.e("坐标=>" + "经度:" + location.getLatitude() + "纬度:" + location.getLongitude());
                // GPRSOpen reads these two preferences as the user's position, and the adapter is
                // redrawn right after they change.
                SPUtil.put(mContext, "latitude", location.getLatitude());
                SPUtil.put(mContext, "longitude", location.getLongitude());
                if (mOpenDoorListAdapter != null) {
                    mOpenDoorListAdapter.notifyDataSetChanged();
                }
            }
            // The whole entity is saved even when the coordinates were skipped, so it keeps the
            // previous latitude and longitude.
            String value = new Gson().toJson(mLocationEntity);
            SPUtil.put(mContext, "position", value);
        }
    }

    /****************************
     *     蓝牙锁部分
     ****************************/

    private void initBlueLock() {
    }

    /**
     * 蓝牙锁
     *
     * @param openId
     * @param deviceUnique
     */
    public void checkDeviceBlue(final String openId, String deviceUnique) {
        // Sends the device notification only when both the device id and the OpenId are non-empty;
        // the reply goes to the base callback.
        if (!TextUtils.isEmpty(deviceUnique)) {
            if (!TextUtils.isEmpty(openId)) {
                Networks.postDeviceBlue(mContext, openId, deviceUnique, new CustomStringCallBack(mContext) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        super.onSuccess(s, call, response);
                    }
                });
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.ll_setting, R.id.ll_authorized_invite, R.id.ll_door_management, R.id.ll_my_door_card, R.id.ll_authorize_management, R.id.ll_visitor, R.id.btn_add_default_door, R.id.bt_wx_pay})
    public void onViewClicked(View view) {
        // The version flag is re-read on every click, so a change to the preference takes effect
        // without a restart. Door management, invite, authorisation management and door cards need
        // an enabled version and a login; the visitor page and adding a favourite need only the
        // version; settings needs only a login. Door management and add-favourite use request code
        // 100, which comes back through onActivityResult.
        mIsUpdateVersion = (boolean) SPUtil.get(mContext, "isUpdateVersion", true);
        switch (view.getId()) {
            case R.id.ll_door_management:
                if (mIsUpdateVersion) {
                    if (!user_mark.equals("")) {
                        startActivityForResult(new Intent(new Intent(mContext, OpenDoorActivity.class)), 100);
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            //授权邀请
            case R.id.ll_authorized_invite:
                if (mIsUpdateVersion) {
                    if (!user_mark.equals("")) {
                        startActivity(new Intent(mContext, AuthorizedActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            //授权管理页面
            case R.id.ll_authorize_management:
                if (mIsUpdateVersion) {
                    if (!user_mark.equals("")) {
                        startActivity(new Intent(mContext, AuthorizationManagementActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            //访客机
            case R.id.ll_visitor:
                if (mIsUpdateVersion) {
                    startActivity(new Intent(mContext, SelectDoorActivity.class));
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            //门卡管理
            case R.id.ll_my_door_card:
                if (mIsUpdateVersion) {
                    if (!user_mark.equals("")) {
                        startActivity(new Intent(mContext, AddDoorCardActivity.class));
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                    }
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            //设置页面
            case R.id.ll_setting:
                if (!user_mark.equals("")) {
                    startActivity(new Intent(mContext, DoorSettingActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                }
                break;
            case R.id.btn_add_default_door:
                if (mIsUpdateVersion) {
                    startActivityForResult(new Intent(new Intent(mContext, SelectDefaultDoorActivity.class)), 100);
                } else {
                    ToastUtil.showShort(mContext, "当前版本停用，请前往更新！");
                }
                break;
            case R.id.bt_wx_pay:
                // Sends a payment request with the amount "0.01", the current time in milliseconds
                // as a string and "1234", then passes the server reply to ToWxPay.pay.
                Networks.getwxpay(this,"0.01",System.currentTimeMillis()+"","1234", new CustomStringCallBack(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        new ToWxPay().pay(MainActivity.this,s);

                    }
                });
                break;
        }
    }

    /**
     * 请求Banner数据
     */
    private void requestBannerData(String cityId) {
        // Sends at most one banner request until isFirstBanner is reset. The flag is cleared right
        // after the request is issued, so fixes that arrive before the reply do not send another.
        // On failure the local images are shown.
        if (isFirstBanner) {
            Networks.postAdverBanner(mContext, cityId, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.json(s);
                    setBannerData(s);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    //初始化Banner的设置属性
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(BnnerLists);
                    banner.start();
                }
            });
            isFirstBanner = false;
        }
    }

    /**
     * 解析Banner数据
     */
    private void setBannerData(String json) {
        // Ignores replies that arrive after the activity has stopped running and bodies Gson
        // cannot parse. errno 0 with data caches the JSON for one day and swaps in the server
        // images, falling back to the local ones for an empty list. Any other parsed reply still
        // restarts the banner with whatever images it already had.
        if (!isRuning()) {
            return;
        }

        BannerEntity baseData;
        try {
            baseData = new Gson().fromJson(json, BannerEntity.class);
        } catch (Throwable e) {
            return;
        }

        if (baseData == null) {
            return;
        }

        if (baseData.getErrno() == 0) {
            if (baseData.getData() != null) {
                mCache.put("banner", json, 60 * 60 * 24);
                // Old entries are cleared only when both lists hold something. Both lists are
                // filled together, so banner positions line up with bannerList indices.
                if (bannerList.size() > 0 && images.size() > 0) {
                    bannerList.clear();
                    images.clear();
                }
                bannerList.addAll(baseData.getData());
                //初始化Banner的设置属性
                banner.setImageLoader(new GlideImageLoader());
                if (bannerList.size() > 0) {
                    for (int i = 0; i < bannerList.size(); i++) {
                        images.add(bannerList.get(i).getPic());
                    }
                    banner.setImages(images);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            String url = bannerList.get(position).getUrl();
                            String exterior = bannerList.get(position).getExterior();
                            if (!TextUtils.isEmpty(url)) {
                                // exterior "1" opens the in-app WebViewActivity and "0" hands the
                                // URL to ACTION_VIEW. Any other value, or an empty URL, leaves the
                                // click without effect.
                                if ("1".equals(exterior)) {
                                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.putExtra("title", bannerList.get(position).getName());
                                    intent.putExtra("isShow", 1);
                                    MainActivity.this.startActivity(intent);
                                } else if ("0".equals(exterior)) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    banner.setImages(BnnerLists);
                }
            }
        }
        banner.start();   //启动
        isFirstBanner = false;
    }

    private void initBanner() {
        int screenWidth = ScreenUtils.getScreenWidth(mContext); //获取屏幕的宽度
        // Fixed 2.1:1 aspect ratio: a screen 1080 px wide gives 1080 / 2.1 = 514.28, truncated to
        // 514 px.
        mBannerHeight = (int) ((float) screenWidth / 2.1f);
        //设置轮播的大小
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.height = mBannerHeight;
        layoutParams.width = screenWidth;
        banner.setLayoutParams(layoutParams);

        banner.setViewPagerIsScroll(true);  //允许滑动
        banner.setBannerAnimation(Transformer.Default); //设置默认动画效果
        banner.setBannerStyle(1); //设置指示器样式
        // The four local images are added only once, even if initBanner runs again.
        if (BnnerLists.size() == 0) {
            BnnerLists.add(R.mipmap.banner1);
            BnnerLists.add(R.mipmap.banner2);
            BnnerLists.add(R.mipmap.banner3);
            BnnerLists.add(R.mipmap.banner4);
            //初始化Banner的设置属性
            banner.setImageLoader(new GlideImageLoader());
        }
        // With a stored city the banner is requested right away. Otherwise the local images stay
        // until a location fix supplies a city.
        city = (String) SPUtil.get(mContext, "city", "");
        if (!TextUtils.isEmpty(city)) {
            Networks.postAdverBanner(mContext, city, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    setBannerData(s);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    if (banner != null) {
                        banner.setImages(BnnerLists);
                        banner.start();
                    }
                }
            });
        } else {
            if (banner != null) {
                banner.setImages(BnnerLists);
                banner.start();
            }
        }
    }

    /**
     * 获取消息
     */
    public void getMarqueeData() {
        // community_unique starts as "" and is not reassigned in this class, so the notice
        // request, of type "2", is sent. A successful empty result gets a single "暂无公告"
        // placeholder and flipping stops; a request error clears the list and does the same.
        if (community_unique != null) {
            Networks.postNoticeList(mContext, mOpenId, "", "2", new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    if (RequestUtil.isJson(s)) {
                        MessageRecordEntity messageRecordEntity = new Gson().fromJson(s, MessageRecordEntity.class);
                        if (messageRecordEntity.getErrno() == 0) {
                            if (messageRecordEntity.getData() != null) {
                                // The server list replaces messageLists, so the placeholder below
                                // is added to that new list.
                                messageLists = messageRecordEntity.getData().getResult();
                                if (messageLists.size() > 0) {
                                    complexViewMF.setData(messageLists);
                                } else {
                                    MessageRecordEntity.DataBean.ResultBean resultBean = new MessageRecordEntity.DataBean.ResultBean();
                                    resultBean.setTitle("暂无公告");
                                    resultBean.setIssue_time("");
                                    messageLists.add(resultBean);
                                    complexViewMF.setData(messageLists);
                                    if (marqueeView != null) {
                                        marqueeView.stopFlipping();
                                    }
                                }

                            }
                        } else if (messageRecordEntity.getErrno() == 20003) {
                            ToastUtil.showShort(mContext, "您的登录已过期，请重新登录！" + messageRecordEntity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (messageRecordEntity.getErrno() == 30203) {
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + messageRecordEntity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else if (messageRecordEntity.getErrno() == 40600) {
                            ToastUtil.showShort(mContext, "通知信息丢失" + messageRecordEntity.getErrno());
                        } else if (messageRecordEntity.getErrno() == 40602) {
                            ToastUtil.showShort(mContext, "公告的标题不允许为空" + messageRecordEntity.getErrno());
                        } else {
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (messageLists.size() > 0) {
                        messageLists.clear();
                    }

                    MessageRecordEntity.DataBean.ResultBean resultBean = new MessageRecordEntity.DataBean.ResultBean();
                    resultBean.setTitle("暂无公告");
                    resultBean.setIssue_time("");
                    messageLists.add(resultBean);
                    complexViewMF.setData(messageLists);
                    if (marqueeView != null) {
                        marqueeView.stopFlipping();
                    }
                }
            });
        }

        // Notice taps are throttled by isMarqueeFastClick in the same way as door taps. A real
        // notice opens MessageRecordActivity for a logged-in user. When the first item is the
        // placeholder, the "no notice" toast appears once per five-second window.
        marqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View mView, Object mData, int mPos) {
                if (isMarqueeFastClick()) {
                    // isMarqueeFastClick only reports the gate; clearing marqueeFlag here starts
                    // the lockout.
                    marqueeFlag = false;
                    if (messageLists.size() > 0) {
                        if (!messageLists.get(0).getTitle().equals("暂无公告")) {
                            if (!user_mark.equals("")) {
                                Intent intent = new Intent(mContext, MessageRecordActivity.class);
                                intent.putExtra("openid", mOpenId);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(mContext, LoginActivity.class));
                                ToastUtil.showShort(mContext, "您已退出登录，请先登录！");
                            }
                        } else {
                            if (isMarqueeClick) {
                                ToastUtil.showShort(mContext, "暂无公告!");
                                isMarqueeClick = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 开启GPS
     *
     * @param context
     */
    public static final void openGPS(Context context) {
        // Sends a broadcast through a PendingIntent to the system settings widget provider. What
        // happens next depends on the device's settings app, and a CanceledException is only
        // printed.
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限
     */
    public void AndPermission() {
        // Stops a running client first, then restarts it if coarse location is granted; otherwise
        // that permission is requested with code 100, handled by listener and
        // positionRationaleListener. Write-settings, phone state with storage, and camera with
        // microphone are each requested with code 200 and no callback. A missing INTERNET
        // permission leads to a settings prompt.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (mLocationClient != null && mLocationListener != null) {
                mLocationClient.start();
            }
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(listener)
                    // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                    // 这样避免用户勾选不再提示，导致以后无法申请权限。
                    .rationale(positionRationaleListener)
                    .start();
        }
        if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_SETTINGS)) {
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.WRITE_SETTINGS)
                    .start();
        }
        if (!AndPermission.hasPermission(this, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .start();
        }
        if (!AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            AndPermission.with(this)
                    .requestCode(200)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .start();
        }
        if (!PermissionsUtils.isPermissionOpen(mContext, "android.permission.INTERNET")) {
            PermissionsUtils.toPermissSetting(mContext, "您还没开启网络权限，是否前往权限设置页面打开权限？");
        }
    }

    /**
     * 是否获取权限
     */
    public boolean isPermissions() {
        // Checks coarse location only, and records the answer in the "isPermission" preference on
        // every call.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SPUtil.put(mContext, "isPermission", false);
            return false;
        } else {
            SPUtil.put(mContext, "isPermission", true);
            return true;
        }
    }

    /**
     * 判断是否快速双击
     *
     * @return
     */
    public boolean isFastClick() {
        // Starts the five-second timer only while the gate is open, so rejected taps do not extend
        // the window; closing the gate is left to the caller.
        if (flag) {
            mCountDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    flag = true;
                    isFirstClisk = true;
                }
            };
            mCountDownTimer.start();
        }
        return flag;
    }

    /**
     * 判断公告栏是否快速点击
     */
    public boolean isMarqueeFastClick() {
        // Same five-second gate as isFastClick, used for the notice bar.
        if (marqueeFlag) {
            mMarqueeDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    mMarqueeDownTimer.cancel();
                    marqueeFlag = true;
                    isMarqueeClick = true;
                }
            };
            mMarqueeDownTimer.start();
        }
        return marqueeFlag;
    }

    /**
     * 开门超时后改用GPRS开门
     */
    private void OpenDoorTimer(final int position) {
        // After five seconds it falls back to GPRSOpen for the same row, unless the device-state
        // handler has set mIsOpenDoor by then.
        mOpenDoorTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                mOpenDoorTimer.cancel();
                if (!mIsOpenDoor) {
                    GPRSOpen(position);
                }
            }
        };
        mOpenDoorTimer.start();
    }

    /**
     * 刷新动画计时
     */
    private void RefreshTimer() {
        // Shows the spinner and hides it after four seconds at the latest; PermitsData or the
        // offline branch of getRefresh may hide it sooner.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
        }
        mRefreshTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                mRefreshTimer.cancel();
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        };
        mRefreshTimer.start();
    }

    /**
     * Toolbar渐变动画
     */
    private void updateToolbarAlpha() {

        // Both fades take one second, and the threshold is half the banner height. With a 514 px
        // banner it is 257: scrolling to 257 or more while hidden paints the primary colour, fades
        // in, raises elevation to 10 and shows "首页". Scrolling back to 257 or less while shown
        // fades out, drops the elevation and clears the title.
        final AlphaAnimation appearAnimation = new AlphaAnimation(0, 1);
        appearAnimation.setDuration(1000);  //动画时间单位：毫秒

        final AlphaAnimation disappearAnimation = new AlphaAnimation(1, 0);
        disappearAnimation.setDuration(1000);   //动画时间单位：毫秒


        mScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int l, final int t, int oldL, int oldT) {
                if (!(t >= mBannerHeight / 2) || isShow) {
                    if (t <= mBannerHeight / 2 && isShow) {
                        mToolbar.startAnimation(disappearAnimation);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mToolbar.setElevation(0);
                        }
                        mTitle.setText("");
                        isShow = false;
                    }
                } else {
                    mToolbar.setBackgroundResource(R.color.colorPrimary);
                    mToolbar.startAnimation(appearAnimation);
                    mToolbar.getBackground().mutate().setAlpha(255);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar.setElevation(10);
                    }
                    mTitle.setText("首页");
                    isShow = true;
                }
            }
        });
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("ResourceType")
            @Override
            public void onAnimationEnd(Animation animation) {
                // The background is removed only when the fade-out ends, so the toolbar stays
                // coloured during the animation and is transparent afterwards.
                mToolbar.setBackgroundResource(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Re-reads the cached permits first. The branch depends only on resultCode and the extra: 200,
     * or 100 with isRefresh true, reprocesses the cache, or does a full refresh when the cache is
     * empty. RESULT_OK for the unknown-sources request installs the downloaded update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isRefresh = false;
        if (data != null) {
            isRefresh = data.getBooleanExtra("isRefresh", false);
        }
        permits = mCache.getAsString(mOpenId);
        if ((isRefresh && resultCode == 100) || resultCode == 200) {
            if (!TextUtils.isEmpty(permits)) {
                PermitsData(permits);
            } else {
                getRefresh();
            }
        } else if (resultCode == RESULT_OK && requestCode == GET_UNKNOWN_APP_SOURCES) {
            if (appUpdateUtil != null) {
                appUpdateUtil.installApp();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, a grant installs the update. A denial on Android O and later opens
        // the unknown-sources screen for this package, and its result comes back through
        // onActivityResult as GET_UNKNOWN_APP_SOURCES.
        if (requestCode == 1) {
            //权限被拒绝时，跳转设置页面引导用户手动开启
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (appUpdateUtil != null) {
                    //安装应用的逻辑
                    appUpdateUtil.installApp();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back. Example: a press at 10000 ms shows the toast and is stored, and a second
        // press at 11500 ms (1500 ms later) exits through App.exitApp. A second press at 12500 ms
        // would show the toast again instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                ToastUtil.showLong(mContext, "再点击一次退出应用!");
                firstTime = System.currentTimeMillis();
            } else {
                App.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The notification permission check runs after the base class has finished its setup.
        super.onCreate(savedInstanceState);
        //初始化消息通知
        NotificationsUtils.checkNotificationsPermission(this);
    }

    @Override
    protected void onRestart() {
        LogUtils.e("onRestart1");
        // Relies on initLBS having created mLocationClient; location updates restart whenever
        // coarse location is granted.
        if (isPermissions()) {
            mLocationClient.start();
            LogUtils.e("onRestart2");
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LogUtils.e("onStart1");
        // Same restart as onRestart; both run when the activity comes back from the background.
        if (isPermissions()) {
            mLocationClient.start();
            LogUtils.e("onStart2");
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Paired with the unregister in onPause, so the home-key receiver exists only while this
        // screen is in front.
        mHomeKeyReceiver = HomeWatcherReceiver.registerHomeKeyReceiver(this);

        LogUtils.e("onResume1");
        if (isPermissions()) {
            mLocationClient.start();
            LogUtils.e("onResume2");
        }
        // Until the SIP phone is set up, each resume retries the account lookup; after that it
        // only starts SipService when the service is not ready.
        if (!isQstSPhone) {
            getQstUserName();

        } else if (!SipService.isReady()) {
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, SipService.class));
        }

        // Unless the intent marks a return from CallActivity, the first ongoing call reopens its
        // screen. An incoming call goes to CallIncomingActivity and an outgoing call still
        // initialising is left alone. Any other state opens CallActivity with video or audio,
        // following the call's current parameters.
        if (getIntent().getIntExtra("PreviousActivity", 0) != CALL_ACTIVITY) {
            if (SipCoreManager.isInstanciated() && SipCoreManager.getLc().getCalls().length > 0) {
                LinphoneCall call = SipCoreManager.getLc().getCalls()[0];
                LinphoneCall.State callState = call.getState();
                if (callState == LinphoneCall.State.IncomingReceived) {
                    CallIncomingActivity.in(this);
                } else if (callState == LinphoneCall.State.OutgoingInit) {
                    // Do nothing. At this state, there is no current video call yet,
                    // the callDialog is responsible to check if the call should be video or audio.
                } else {
                    if (call.getCurrentParamsCopy().getVideoEnabled()) {
                        LogUtils.e("", " onResume startVideoActivity ");
                        startVideoActivity(call);
                    } else {
                        startIncallActivity(call);
                    }
                }
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Location stops here only when permission is missing; with permission, updates continue
        // while stopped until onDestroy.
        if (!isPermissions()) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        HomeWatcherReceiver.unregisterHomeKeyReceiver(this,mHomeKeyReceiver);
        super.onPause();
    }

    @Override
    public void finish() {
        if (appUpdateUtil != null) {
            appUpdateUtil.uninstallAPP();

        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending message and runnable, including the five-second list
        // redraw loop started in getPermits.
        mHandler.removeCallbacksAndMessages(null);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mOpenDoorTimer != null) {
            mOpenDoorTimer.cancel();
        }
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
        }
        if (mMarqueeDownTimer != null) {
            mMarqueeDownTimer.cancel();
        }
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        //消息处理
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // Removes the SIP listener if the core still exists, then clears the static instance so
        // that isInstanciated reports false.
        if (lc != null) {
            lc.removeListener(mListener);
        }
        instance = null;
        super.onDestroy();
    }

    public void startVideoActivity(LinphoneCall call) {

        // Starts rotation tracking before opening the call screen. The boolean selects video, and
        // CALL_ACTIVITY is the marker that onResume checks.
        startOrientationSensor();
        CallActivity.in(this, true, CALL_ACTIVITY);
    }

    public void startIncallActivity(LinphoneCall call) {
        startOrientationSensor();
        CallActivity.in(this, false, CALL_ACTIVITY);
    }

    /**
     * synchronized creates a single listener on first use and re-enables that same one on each
     * later call.
     */
    private synchronized void startOrientationSensor() {
        if (mOrientationHelper == null) {
            mOrientationHelper = new LocalOrientationEventListener(this);
        }
        mOrientationHelper.enable();
    }

    /**
     * Created with the first call screen and reused afterwards.
     */
    private OrientationEventListener mOrientationHelper;

    /**
     * Snaps raw sensor angles to quarter turns and passes the matching rotation to the call core.
     */
    private class LocalOrientationEventListener extends OrientationEventListener {
        public LocalOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int o) {
            // ORIENTATION_UNKNOWN, reported when the device lies close to flat, is skipped.
            if (o == OrientationEventListener.ORIENTATION_UNKNOWN) return;
            int newAlwaysChanging90OrientationAngle = o;
            //把角度归整到 0、90、180、270 四个方向
            if (o >= 45 && o <= 315) {
                if (o < 135) {
                    newAlwaysChanging90OrientationAngle = 90;
                } else if (o < 225) {
                    newAlwaysChanging90OrientationAngle = 180;
                } else {
                    newAlwaysChanging90OrientationAngle = 270;
                }
            } else {
                newAlwaysChanging90OrientationAngle = 0;
            }

            // An unchanged quarter turn returns early, so the core is updated only on real
            // changes.
            if (mAlwaysChangingPhoneAngle == newAlwaysChanging90OrientationAngle)
                return;

            //0 竖放，270屏幕向左，180屏幕向下，90屏幕向右
            //为了统一以下，我把Phone angle换算到Device angle
            mAlwaysChangingPhoneAngle = newAlwaysChanging90OrientationAngle;
            LogUtils.e("", "Phone orientation changed to " + mAlwaysChangingPhoneAngle);

            //旋转屏幕方向（也会切换远端和本地视频的显示位置），需要调用该函数
            int rotation = (360 - mAlwaysChangingPhoneAngle) % 360;
            // The rotation runs the other way from the phone angle: an angle of 90 gives (360 -
            // 90) % 360 = 270, and 0 gives 360 % 360 = 0.
            LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
            if (lc != null) {
                lc.setDeviceRotation(rotation);
                LinphoneCall call = lc.getCurrentCall();
                if (call != null ) {
                    boolean cameraLiveEnabled = call.cameraEnabled();
                    boolean isVideo = call.getCurrentParamsCopy().getVideoEnabled();
                    // The call is updated only when both the camera and video are enabled, so
                    // audio calls are not updated on rotation.
                    if(cameraLiveEnabled && isVideo) {
                        lc.updateCall(call, null);
                    }
                }

            }
        }
    }
    public void displayCustomToast(String message, int duration) {
        // Shows the message in the sphone_toast layout, centred on screen, for the given duration.
        View layout = getLayoutInflater().inflate(R.layout.sphone_toast,
                (ViewGroup) findViewById(R.id.toastRoot));

        TextView toastMessage = (TextView) layout.findViewById(R.id.toastMessage);
        toastMessage.setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
    public void resetClassicMenuLayoutAndGoBackToCallIfStillRunning() {
        // After a call ends, returns to the first remaining call, if any: an incoming call goes to
        // CallIncomingActivity, any other call to the video or audio call screen.
        if (SipCoreManager.isInstanciated()) {
            if (SipCoreManager.getLc().getCallsNb() > 0) {
                 LinphoneCall call=SipCoreManager.getLc().getCalls()[0];
                if (call.getState() == LinphoneCall.State.IncomingReceived) {
                    CallIncomingActivity.in(this);
                } else if (call.getCurrentParamsCopy().getVideoEnabled()) {
                    LogUtils.e("","resetClassicMenuLayoutAndGoBackToCallIfStillRunning,startVideoActivity!");
                    startVideoActivity(call);
                } else {
                    startIncallActivity(call);
                }
            }
        }
    }
    // Tips：状态回调
    LinphoneCoreListenerBase mListener = new LinphoneCoreListenerBase() {

        // mListener is registered through SPhone.init in getQstUserName and removed in onDestroy;
        // registration changes are only logged.
        @Override
        public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState cstate, String smessage) {
            LogUtils.e("========mListener registrationState>> state = " + cstate);
            LogUtils.e("========mListener registrationState>> smessage = " + smessage);
        }
        // Incoming calls open CallIncomingActivity, and outgoing progress is ignored. On end,
        // error or release with a non-null message, one toast is chosen: declined (from the error
        // info), not found or media (from the call reason), or else the error text for an Error
        // state.
        @Override
        public void callState(final LinphoneCore lc, final LinphoneCall call, final LinphoneCall.State state, final String message) {
            LogUtils.e("========mListener  callState>> state = " + state);
            LogUtils.e("========mListener  callState>> stateValue = " + state.value());
            LogUtils.e("========mListener  callState>> message = " + message);
            if (state == LinphoneCall.State.IncomingReceived ) {
                CallIncomingActivity.in(MainActivity.this);
            } else if (state == LinphoneCall.State.OutgoingInit || state == LinphoneCall.State.OutgoingProgress) {
                // 呼出中，不处理
            } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error || state == LinphoneCall.State.CallReleased) {
                if (message != null && call.getErrorInfo().getReason() == Reason.Declined) {
                    displayCustomToast(getString(R.string.error_call_declined), Toast.LENGTH_SHORT);
                } else if (message != null && call.getReason() == Reason.NotFound) {
                    displayCustomToast(getString(R.string.error_user_not_found), Toast.LENGTH_SHORT);
                } else if (message != null && call.getReason() == Reason.Media) {
                    displayCustomToast(getString(R.string.error_incompatible_media), Toast.LENGTH_SHORT);
                } else if (message != null && state == LinphoneCall.State.Error) {
                    displayCustomToast(getString(R.string.error_unknown) + " - " + message, Toast.LENGTH_SHORT);
                }
                // Runs for every end, error or release state, whether or not a toast was shown, so
                // any remaining call gets its screen back.
                resetClassicMenuLayoutAndGoBackToCallIfStillRunning();
            }
        }
    };
}
