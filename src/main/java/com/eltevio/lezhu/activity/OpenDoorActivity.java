/*
 * Lists the user's door-access permits as a grouped list and opens a chosen door through a network
 * request, checking the distance between the door and the last stored position. Permit JSON comes
 * either from a cache keyed by the OpenId or from a credential refresh followed by a permits
 * request. PermitsData parses it, flattens each community's child rows into mPermitList, sorts
 * them when a position is stored, marks grouping flags and binds the adapter, then repeats
 * notifyDataSetChanged every 5 seconds. A Baidu LocationClient writes the position and city into
 * SPUtil, where GPRSOpen and PermitsData read it back. CountDownTimers share boolean flags to
 * throttle refreshes and door opens, and the lifecycle callbacks start and stop location and
 * cancel the timers.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.PermitsAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.CommunityEntity;
import com.eltevio.lezhu.entity.LocationEntity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.CommunityComparator;
import com.eltevio.lezhu.util.DistanceUtils;
import com.eltevio.lezhu.util.DoorComparator;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.PermissionsUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.util.UniCodeUtil;
import com.eltevio.lezhu.weight.LoadView;
import com.eltevio.lezhu.weight.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 钥匙包>开门
 */
public class OpenDoorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    @BindView(R.id.LoadingView)
    LoadView mLoadingView;
    @BindView(R.id.rv_door_list)
    MyListView mRvDoorList;
    /**
     * User id read from SPUtil key "OpenId". It is the cache key for permit JSON and is sent with
     * every request; an empty value makes getPermits redirect to login.
     */
    private String mOpenId;
    private PermitsAdapter mPermitsAdapter;
    private String mCommunity_unique;
    private CommunityEntity mCommunityEntity;
    /**
     * getRefresh also reuses this field to hold the cached credential-refresh response when
     * offline.
     */
    private String mPermits;//门禁列表数据
    private String mCity;
    private PopupWindow mPopupWindow;
    private int mBlueState;
    private PermitsEntity mPermitsEntity;
    private String mDevice_unique;
    private CountDownTimer mRefreshTimer;
    private View contentView;
    /**
     * Index into mPermitList of the row whose group was last clicked. The popup menu's three
     * actions all act on this index.
     */
    private int mPosition;
    private RealmHelper mRealmHelper;
    /**
     * Created in initHandler; since it is static, each new instance of the activity replaces the
     * previous handler.
     */
    private static Handler mHandler;
    private Handler mUIHandler;
    private final int MSG_WHAT_UPDATE_DEVICE = 1;
    private final int MSG_WHAT_DEVICE_STATE = 2;
    private final int DELAY_TIME = 3000;
    /**
     * Flattened child rows of all permits, rebuilt by PermitsData and passed to PermitsAdapter;
     * every click position and mPosition index into this list.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> mPermitList = new ArrayList<>();
    private CountDownTimer mCountDownTimer;
    private Runnable mRunnable;
    private LocationEntity mLocationEntity = new LocationEntity();
    // 定位
    public LocationClient mLocationClient = null;
    private LocationListener mLocationListener = new LocationListener();
    /**
     * Read from SPUtil "isGPRS" with default true; the popup's GPS action calls GPRSOpen only
     * while this is true.
     */
    private boolean mIsGPRS = true;
    /**
     * Limits the "too frequent" toast to once per 5-second window; the isFastClick timer sets it
     * back to true.
     */
    private boolean mIsFirstClick = true;
    /**
     * False while the 4-second RefreshTimer runs, so getRefresh refuses to start a second refresh
     * until onFinish resets it.
     */
    private boolean mIsClickRefresh = true;
    private String mUnique;
    private String mComDistance;
    private String mUserDistance;
    /**
     * Set to true by the handler when a device state of "0" arrives; OpenDoorTimer falls back to
     * GPRSOpen only if it is still false after 5 seconds.
     */
    private Boolean mIsOpenDoor = false;
    private CountDownTimer mOpenDoorTimer;
    private boolean mIsPermission = false;
    /**
     * Door position split on commas from the row's coordinate string; GPRSOpen passes index 1 and
     * then index 0 to DistanceUtils, in the same slots as the current longitude and latitude.
     */
    private String[] mCoordinate;
    /**
     * Set after a successful credential refresh and returned to the caller as the "isRefresh"
     * extra when leaving the screen.
     */
    private boolean mIsRefresh = false;
    /**
     * True means an open is allowed. isFastClick starts a 5-second timer while it is true, callers
     * set it to false after proceeding, and the timer restores it.
     */
    private boolean mFlag = true;//快速点击控制

    @Override
    protected int getLayout() {
        return R.layout.activity_open_door;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("门禁管理");
        mRealmHelper = new RealmHelper(mContext);
        initLBS();
        initBlueLock();
        initHandler();
        initPopupWindow();
    }

    @Override
    protected void getData() {
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        mCity = String.valueOf(SPUtil.get(mContext, "city", ""));
        mIsGPRS = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isGPRS", true)));
        // Cached permit JSON stored under the OpenId by PermitsData with a 24-hour lifetime; a hit
        // is parsed with no network request, and a miss triggers a full refresh.
        mPermits = mCache.getAsString(mOpenId);
        if (!TextUtils.isEmpty(mPermits)) {
            PermitsData(mPermits);
        } else {
            getRefresh();
        }
    }

    @Override
    protected void initEvent() {
        // Views are bound by ButterKnife; without a list there is nothing to attach the listener
        // to.
        if (mRvDoorList == null) return;
        /**
         * 点击开门
         */
        mRvDoorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap goes straight to openDoor, without the rate limit or distance check
                // that GPRSOpen applies.
                openDoor(position);
            }
        });
    }

    /**
     * Copies the row's coordinate, device, owner and distance fields into the shared fields, then
     * posts the open request with the row's owner_unique (GPRSOpen sends getUnique instead). The
     * response body is not read. A position outside mPermitList throws IndexOutOfBoundsException.
     */
    private void openDoor(int position) {
        if (!TextUtils.isEmpty(mPermitList.get(position).getCoordinate())) {
            mCoordinate = mPermitList.get(position).getCoordinate().split(",");
        }
        mDevice_unique = mPermitList.get(position).getDevice().getDevice_unique();
        mUnique = mPermitList.get(position).getOwner_unique();
        mComDistance = mPermitList.get(position).getCom_distance();
        mUserDistance = mPermitList.get(position).getUser_distance();
        ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
        Networks.postDeviceOpen(mContext, mOpenId, mDevice_unique, mUnique, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
            }
        });
    }

    /**
     * 带快速点击控制的开门
     *
     * @param position
     */
    private void oPenDoor(int position) {
        mIsOpenDoor = false;
        if (isFastClick()) {
            mFlag = false;
            if (isBluetoothEnabled()) {
                GPRSOpen(position);
            } else {
                GPRSOpen(position);
            }
        } else {
            if (mIsFirstClick) {
                ToastUtil.showShort(mContext, "您的开门操作太频繁了!");
                mIsFirstClick = false;
            }
        }
    }

    /**
     * 根据本地 isPermission 标记判断，未标记时返回 true
     *
     * @param childsBean
     * @return
     */
    private Boolean isExistDevice(PermitsEntity.DataBean.PermitBean.ChildsBean childsBean) {
        // The childsBean argument is not read; the stored flag is cast to Boolean, cached in
        // mIsPermission, and the method returns its negation.
        mIsPermission = (Boolean) SPUtil.get(mContext, "isPermission", false);
        if (!mIsPermission) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断mac地址的合法性
     *
     * @param mac
     * @return
     */
    private boolean IsMac(String mac) {
        // Accepts exactly six hex pairs separated by colons: "0A:1b:2C:3d:4E:5f" matches, while
        // dash separators or only five pairs do not. mac must be non-null, or matches throws.
        String macRegex = "^([A-Fa-f0-9]{2}[:]){5}[A-Fa-f0-9]{2}$";
        if (mac.matches(macRegex))
            return true;
        else
            return false;
    }

    public static boolean isBluetoothEnabled() {
        // The default adapter is null on devices without Bluetooth, which this method reports as
        // disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 快速点击控制
     *
     * @return
     */
    public boolean isFastClick() {
        // Returns true when an open is allowed, despite the name. Each allowed call starts a new
        // 5-second timer, so callers must set mFlag to false themselves; otherwise every call
        // keeps returning true and starts another timer.
        if (mFlag) {
            mCountDownTimer = new CountDownTimer(5000, 1000) {//5秒内只允许一次开门
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    // Reopens the gate and re-arms the one-time warning toast when the 5-second
                    // window ends.
                    mFlag = true;//快速点击控制
                    mIsFirstClick = true;//快速点击控制
                }
            };
            mCountDownTimer.start();
        }
        return mFlag;//快速点击控制
    }

    /**
     * 开门计时，5秒后仍未开门则走 GPRS 开门
     *
     * @param position
     */
    private void OpenDoorTimer(int position) {
        // After 5 seconds, if the handler has not reported a successful open, this falls back to
        // GPRSOpen for the same captured position.
        mOpenDoorTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
     * 4秒刷新计时
     */
    private void RefreshTimer() {
        // Shows the spinner and blocks new refreshes for 4 seconds. getRefresh may call onFinish
        // directly to end this early when an offline refresh fails.
        if (mLoadingView != null)
            mLoadingView.StartLoading();
        mIsClickRefresh = false;
        mRefreshTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cancelling here also covers direct calls to onFinish, which would otherwise
                // leave the timer counting and run onFinish a second time.
                mRefreshTimer.cancel();
                mLoadingView.StopLoading();
                mIsClickRefresh = true;
                mIvRefresh.setClickable(true);
                mIvRefresh.setFocusable(true);
            }
        };
        mRefreshTimer.start();
    }

    // 定位相关
    public void initLBS() {
        // Each call builds a new client and registers the same listener. GPRSOpen stops the old
        // client before calling this again.
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(mLocationListener);
// 使用LocationClientOption类定制SDK定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setAddrType("all");
        // Coordinates arrive in Baidu's bd09ll system and are stored as they are; door coordinates
        // are compared against them directly.
        option.setCoorType("bd09ll");
        // Requests a fix every 5000 ms, so the listener rewrites the stored position about every 5
        // seconds while the client runs.
        option.setScanSpan(5000);
        option.setOpenGps(true);// 设置可以定位Gps位置
        option.setPriority(1);
        option.setIsNeedAddress(true);// 可选项，是否需要地址信息，默认为不需要，即参数为false，必须设置为true才能识别到地址以及位置语义化信息
        option.setIgnoreKillProcess(false);// 可选项，定位SDK内部是一个service，定位请求发起后，如果开发者自己的主进程被杀死，会停止定位
        option.setEnableSimulateGps(false);// 可选项，默认false，设置是否需要过滤GPS仿真结果，默认需要，即只需要真实GPS结果。
        mLocationClient.setLocOption(option);
        // Before Android M, permissions are granted at install, so the client starts at once.
        // Otherwise it starts only with coarse location granted, and the lifecycle callbacks retry
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mLocationClient.start();
        } else {
            if (isPermissions()) {
                mLocationClient.start();
            }
        }
    }

    /**
     * 开门菜单
     */
    private void initPopupWindow() {
        // The content view is measured with UNSPECIFIED specs so the popup takes the content's
        // natural size. Being non-focusable lets the activity keep handling input.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_content_layout, null);
        LinearLayout default_door = ButterKnife.findById(contentView, R.id.ll_default_door);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mPopupWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(),
                false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setTouchable(true); // 设置PopupWindow可触摸
        mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        default_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the selected row as this user's default door through Realm before closing
                // the menu.
                insertRealmDefultDoorData(mOpenId, mPosition);
                mPopupWindow.dismiss();
            }
        });
        ButterKnife.findById(contentView, R.id.ll_gps_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFlag is cleared whether or not mIsGPRS allows the open, so the 5-second window
                // is used up either way.
                if (isFastClick()) {
                    if (mIsGPRS) {
                        GPRSOpen(mPosition);
                    }
                    mFlag = false;//快速点击控制
                } else {
                    if (mIsFirstClick) {
                        ToastUtil.showShort(mContext, "您的开门操作太频繁了!");
                        mIsFirstClick = false;
                    }
                }
                mPopupWindow.dismiss();
            }
        });
        ButterKnife.findById(contentView, R.id.ll_bluetooth_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action calls openDoor, which posts the same network open request as a row
                // tap.
                openDoor(mPosition);
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 插入默认门到本地数据库中
     */
    private void insertRealmDefultDoorData(String openId, int position) {
        // Throws if position is outside mPermitList; a null row is skipped. The insert is
        // asynchronous and passes no callback, so its outcome is not observed.
        PermitsEntity.DataBean.PermitBean.ChildsBean childsBean = mPermitList.get(position);
        if (childsBean != null)
            mRealmHelper.asynInsertDefaultDoor(openId, childsBean, null);
    }

    /**
     * 监听器 -- 分组
     */
    private void OnItemCategoryClick() {
        // Registered again after each PermitsData run, because that run creates a new adapter.
        if (mPermitsAdapter == null) return;
        mPermitsAdapter.setOnItemGroupClickListener(new PermitsAdapter.onItemGroupListener() {
            @Override
            public void onGroupClick(int groupId, View view) {
                mPosition = groupId;
                // Toggles every row that shares the clicked row's owner_unique. Example: owners
                // [A, A, B] with row 1 displayed; clicking row 1 hides rows 0 and 1, and row 2 is
                // unchanged.
                if (mPermitList.get(mPosition).isDisplay()) {
                    for (int i = 0; i < mPermitList.size(); i++) {
                        if (mPermitList.get(i).getOwner_unique().equals(
                                mPermitList.get(mPosition).getOwner_unique())) {
                            mPermitList.get(i).setDisplay(false);
                        }
                    }
                } else {
                    for (int i = 0; i < mPermitList.size(); i++) {
                        if (mPermitList.get(i).getOwner_unique().equals(
                                mPermitList.get(mPosition).getOwner_unique())) {
                            mPermitList.get(i).setDisplay(true);
                        }
                    }
                }
                if (mPermitsAdapter == null) return;
                mPermitsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initBlueLock() {
    }

    private void initHandler() {
        // Only MSG_WHAT_DEVICE_STATE is acted on; msg.obj must be non-null, because equals is
        // called on it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WHAT_DEVICE_STATE:
                        // A "0" state reports back to the server and counts as a successful open.
                        if (msg.obj.equals("0")) {
                            checkDeviceBlue(mOpenId, mDevice_unique);
                            // The success toast shows only on the first "0" until a non-zero state
                            // or a new open attempt clears the flag.
                            if (mIsOpenDoor == false) {
                                mIsOpenDoor = true;
                                ToastUtil.showShort(mContext, "开门成功！");
                            }
                        } else {
                            mIsOpenDoor = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 检测蓝牙门禁上报状态
     */
    public void checkDeviceBlue(String openId, String
            device_unique) {
        // Either id empty means there is nothing to report. The response passes only through the
        // base callback's handling.
        if (TextUtils.isEmpty(device_unique) || TextUtils.isEmpty(openId)) return;
        Networks.postDeviceBlue(mContext, openId, device_unique, new CustomStringCallBack
                (mContext) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                super.onSuccess(result, call, response);
            }
        });
    }

    /**
     * 获取小区数据
     */
    private void getCommunity(final String openId) {
        // On errno 0, stores the towns_sequence of the first nearby community in
        // mCommunity_unique. Errno 30203 (account offline) and 30200 (login expired) open
        // LoginActivity; any other errno is ignored silently.
        Networks.postCommunities(mContext, openId, new CustomStringCallBack(mContext,
                mLoadingView) {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                if (RequestUtil.isJson(result)) {
                    mCommunityEntity = new Gson().fromJson(result, CommunityEntity.class);
                    if (mCommunityEntity.getErrno() == 0) {//返回正常
                        if (mCommunityEntity.getData() == null || mCommunityEntity.getData()
                                .getNearby().size() <= 0) {
                            ToastUtil.showShort(mContext, "找不到附近小区！");
                        } else {
                            mCommunity_unique = mCommunityEntity.getData().getNearby().get(0)
                                    .getTowns_sequence();
                        }
                    } else if (mCommunityEntity.getErrno() == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else if (mCommunityEntity.getErrno() == 30200) {
                        ToastUtil.showShort(mContext, "您的登录已过期，请重新登录！");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * 凭证刷新
     */
    private void getRefresh() {
        // Online, this posts a credential refresh and loads permits on success. Offline, it falls
        // back to the cached refresh response. While the 4-second lock is held, it only disables
        // the refresh icon.
        if (mIsClickRefresh) {
            RefreshTimer();
            if (NetUtils.isConnected(mContext)) {
                Networks.postCredentialRefresh(mContext, mOpenId, new CustomStringCallBack
                        (mContext) {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            // The raw response is cached under "refresh" for 86400 seconds
                            // (24*60*60) before parsing, whatever errno it carries.
                            mCache.put("refresh", result, 24 * 60 * 60);
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("errno") == 0) {
                                // Permits are fetched only after the credential refresh succeeds,
                                // so the permits request runs with refreshed credentials.
                                getPermits();//刷新成功，更新门禁数据
                                mIsRefresh = true;
                            } else if (object.getInt("errno") == 20003) {
                                ToastUtil.showShort(mContext, "请重新登录！" + object.getInt("errno"));
                            } else {
                                // Ends the countdown; unlike onFinish, cancel does not stop the
                                // spinner or re-enable refresh.
                                mRefreshTimer.cancel();
                                ToastUtil.showShort(mContext, "当前刷新失败，请重新刷新！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Offline path: a refresh response cached within its 24-hour lifetime lets
                // getPermits run, and its onError then falls back to the permits cached under the
                // OpenId.
                mPermits = mCache.getAsString("refresh");
                if (!TextUtils.isEmpty(mPermits)) {
                    getPermits();
                } else {
                    // Called directly so the spinner stops and the refresh icon works again at
                    // once, instead of after 4 seconds.
                    mRefreshTimer.onFinish();
                    ToastUtil.showShort(mContext, "当前刷新失败，请检查当前网络环境！");
                }
            }
        } else {
            ToastUtil.showShort(mContext, "正在刷新中..");
            // The icon stays disabled until RefreshTimer's onFinish makes it clickable again.
            mIvRefresh.setClickable(false);
            mIvRefresh.setFocusable(false);
        }
    }

    /**
     * 获取权限列表
     */
    private void getPermits() {
        // An empty OpenId means no logged-in user: the spinner stops and the login screen opens.
        if (!mOpenId.equals("")) {
            Networks.postPermits(mContext, mOpenId, "", new CustomStringCallBack(mContext,
                    mLoadingView) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    LogUtils.json(result);
                    if (RequestUtil.isJson(result)) {
                        PermitsData(result);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // On a network error, the last good permits cached under the OpenId are shown
                    // instead.
                    mPermits = mCache.getAsString(mOpenId);
                    if (!TextUtils.isEmpty(mPermits)) {
                        PermitsData(mPermits);
                    }
                }
            });
        } else {
            if (mLoadingView != null) {
                mLoadingView.StopLoading();
            }
            ToastUtil.showShort(mContext, "请先登录！");
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    /**
     * Parses permit JSON, rebuilds mPermitList, sorts it when a position is stored, sets grouping
     * flags, binds a new adapter and restarts the periodic refresh. Error codes 40800, 30203 and
     * 30200 each have their own handling. The spinner is stopped in every case, including a parse
     * exception.
     */
    private void PermitsData(String result) {
        try {
            LogUtils.json(result);
            mPermitsEntity = PermitsEntity.parse(new JSONObject(result), mContext);
            // A response without msg is ignored entirely, apart from stopping the spinner at the
            // end.
            if (mPermitsEntity.getMsg() != null) {
                if (mPermitsEntity.getErrno() == 0) {//返回正常
                    if (mPermitsEntity.getData() != null) {
                        if (!TextUtils.isEmpty(mOpenId)) {
                            // Only a successful response is cached under the OpenId, for 24 hours,
                            // so getData can show it next time.
                            mCache.put(mOpenId, result, 24 * 60 * 60);
                        }
                        if (mPermitList.size() > 0) {
                            mPermitList.clear();
                        }
                        List<PermitsEntity.DataBean.PermitBean> permitBeanList = new ArrayList<>();
                        for (int i = 0; i < mPermitsEntity.getData().size(); i++) {
                            // Permits from every data entry are merged into one list before
                            // sorting.
                            permitBeanList.addAll(mPermitsEntity.getData().get(i).getPermit());
                        }
                        //排序
                        String longitude = String.valueOf(SPUtil.get(mContext, "longitude",
                                String.valueOf(Double.MIN_VALUE)));
                        String latitude = String.valueOf(SPUtil.get(mContext, "latitude",
                                String.valueOf(Double.MIN_VALUE)));
                        // The sentinel from String.valueOf(Double.MIN_VALUE) means no position has
                        // been stored yet; sorting with CommunityComparator runs only when both
                        // stored coordinates differ from it.
                        if (!String.valueOf(Double.MIN_VALUE).equals(longitude) &&
                                !String.valueOf(Double.MIN_VALUE).equals(latitude)) {
                            Collections.sort(permitBeanList, new CommunityComparator());
                        }
                        for (int i = 0; i < permitBeanList.size(); i++) {
                            List<PermitsEntity.DataBean.PermitBean.ChildsBean> childsBean =
                                    permitBeanList.get(i).getChilds();
                            // Only child rows enter mPermitList; a permit with null or empty
                            // childs adds no rows.
                            if (childsBean != null && childsBean.size() > 0) {
                                mPermitList.addAll(childsBean);
                            }
                        }
                        //门禁距离排序
                        if (!String.valueOf(Double.MIN_VALUE).equals(longitude) &&
                                !String.valueOf(Double.MIN_VALUE).equals(latitude)) {
                            // Rows are sorted with DoorComparator under the same stored-position
                            // condition as the community sort.
                            Collections.sort(mPermitList, new DoorComparator());
                        }
                        //分组展开首个小区的子项
                        List<String> mTempPermitList = new ArrayList<>();
                        // Example with owners [X, X, Y]: rows 0 and 1 get display true, because
                        // they share row 0's owner; rows 0 and 2 get visible true, as the first
                        // row of each owner. get(0) is safe here because the loop runs only when
                        // the list is non-empty.
                        for (int i = 0; i < mPermitList.size(); i++) {
                            if (mPermitList.get(i).getOwner_unique().equals(
                                    mPermitList.get(0).getOwner_unique())) {
                                mPermitList.get(i).setDisplay(true);
                            }
                            if (!mTempPermitList.contains(mPermitList.get(i).getOwner_unique())) {
                                mPermitList.get(i).setVisible(true);
                                mTempPermitList.add(mPermitList.get(i).getOwner_unique());
                            } else {
                                mPermitList.get(i).setVisible(false);
                            }
                        }
                        if (mRvDoorList != null && mRvDoorList != null) {
                            mPermitsAdapter = new PermitsAdapter(mContext, R.layout.item_open_door,
                                    mPermitList, 0);
                            mRvDoorList.setAdapter(mPermitsAdapter);
                        }
                        // Removes the previous loop first, so only one 5-second refresh loop runs
                        // after repeated parses.
                        if (mUIHandler != null && mRunnable != null) {
                            mUIHandler.removeCallbacks(mRunnable);
                        }
                        mUIHandler = new Handler();
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mPermitsAdapter == null) return;
                                mPermitsAdapter.notifyDataSetChanged();
                                // Reschedules itself, so the adapter is refreshed every 5 seconds
                                // until onDestroy removes the callback.
                                mUIHandler.postDelayed(this, 5000);
                            }
                        };
                        mUIHandler.postDelayed(mRunnable, 5000);
                        OnItemCategoryClick();
                    }
                } else if (mPermitsEntity.getErrno() == 40800) {
                    // For errno 40800, shows the inherited error popup centred on the window and
                    // dims the background to 50% alpha.
                    if (mErrorPopupWindow != null) {
                        mErrorPopupWindow.showAtLocation(mContext.getWindow().getDecorView(),
                                Gravity.CENTER, 0, 0);
                        setBackgroundAlpha(mContext, 0.5f);
                    }
                } else if (mPermitsEntity.getErrno() == 30203) {
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" +
                            mPermitsEntity.getErrno());
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (mPermitsEntity.getErrno() == 30200) {
                    ToastUtil.showShort(mContext, "您的登录已过期，请重新登录！" +
                            mPermitsEntity.getErrno());
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mLoadingView != null)
            mLoadingView.StopLoading();
    }

    public void GPRSOpen(int position) {
        Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isGPRS", true)));
        // Reset so a coordinate left from a previously opened row cannot be used for a row that
        // has none.
        mCoordinate = null;
        if (!TextUtils.isEmpty(mPermitList.get(position).getCoordinate())) {
            mCoordinate = mPermitList.get(position).getCoordinate().split(",");
        }
        mDevice_unique = mPermitList.get(position).getDevice().getDevice_unique();
        // Sends the row's unique value, whereas openDoor sends owner_unique.
        mUnique = mPermitList.get(position).getUnique();
        mComDistance = mPermitList.get(position).getCom_distance();
        mUserDistance = mPermitList.get(position).getUser_distance();
        String longitude = String.valueOf(SPUtil.get(mContext, "longitude",
                String.valueOf(Double.MIN_VALUE)));
        String latitude = String.valueOf(SPUtil.get(mContext, "latitude",
                String.valueOf(Double.MIN_VALUE)));
        if (isConnected(mContext)) {
            // When judgeGprsDistance returns Integer.MAX_VALUE, no distance limit applies and the
            // open is sent at once.
            if (judgeGprsDistance(mComDistance, mUserDistance) == Integer.MAX_VALUE) {
                ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
                Networks.postDeviceOpen(mContext, mOpenId, mDevice_unique, mUnique, new
                        CustomStringCallBack(mContext) {
                            @Override
                            public void onSuccess(String result, Call call, Response response) {
                            }
                        });
            } else {
                // Otherwise that value is the allowed radius. Example: a radius of 200 and a
                // GetDistance result of 150 sends the open, while 250 shows the too-far toast.
                if (!String.valueOf(Double.MIN_VALUE).equals(longitude) &&
                        !String.valueOf(Double.MIN_VALUE).equals(latitude)) {
                    double mCurrentLongitude = Double.valueOf(longitude);
                    double mCurrentLatitude = Double.valueOf(latitude);
                    // Both coordinate parts must parse to values above zero. A non-numeric part
                    // throws NumberFormatException, and fewer than two parts means the door has no
                    // location.
                    if (mCoordinate != null && mCoordinate.length > 1 &&
                            Double.parseDouble(mCoordinate[1]) > 0 &&
                            Double.parseDouble(mCoordinate[0]) > 0) {
                        double distanceRadius = DistanceUtils.GetDistance(mCurrentLongitude,
                                mCurrentLatitude, Double.parseDouble(mCoordinate[1]),
                                Double.parseDouble(mCoordinate[0]));
                        if (distanceRadius <= judgeGprsDistance(
                                mComDistance, mUserDistance)) {
                            ToastUtil.showShort(mContext, "正在 GPRS 开门 ...");
                            Networks.postDeviceOpen(mContext, mOpenId, mDevice_unique, mUnique, new
                                    CustomStringCallBack(mContext) {
                                        @Override
                                        public void onSuccess(String result, Call call, Response
                                                response) {
                                        }
                                    });
                        } else {
                            ToastUtil.showShort(mContext, "当前开门距离太远，无法进行开门操作！");
                        }
                    } else {
                        ToastUtil.showShort(mContext, "当前设备没有定位，无法进行开门操作！");
                    }
                } else {
                    // Without a stored position: Bluetooth off prompts the user to enable it.
                    // Otherwise the location client is rebuilt and the user is sent to settings,
                    // with a message that depends on whether location permission is granted.
                    if (!isBluetoothEnabled()) {
                        PermissionsUtils.toPermissSetting(mContext, "当前无法开门，请打开蓝牙权限，再开门！");
                    } else {
                        if (isPermissions()) {
                            if (mLocationClient != null) {
                                // Stops the old client before initLBS replaces it, so the previous
                                // instance does not keep requesting fixes.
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
            }
        } else {
            PermissionsUtils.toAlertDialog(mContext, "请检查当前网络状态，再重新开门!");
        }
    }

    /**
     * 判断定位权限是否开启
     *
     * @return true 表示开启
     */
    public boolean isPermissions() {
        // Only coarse location is checked; this same check gates every start of the location
        // client.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 网络连接监测
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // True only when an active network exists and its state is CONNECTED; a null
        // ConnectivityManager or no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (null != connectivityManager) {
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != netWorkInfo && netWorkInfo.isConnected()) {
                // 当前网络是连接的
                if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick({R.id.btn_add_card, R.id.iv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_card:
                // FastClickUtil debounces the button. "type" is set to "0" in SPUtil before
                // opening AddDoorCardActivity.
                if (FastClickUtil.isFastClick()) return;
                SPUtil.put(mContext, "type", "0");
                startActivity(new Intent(mContext, AddDoorCardActivity.class));
                break;
            case R.id.iv_refresh:
                getRefresh();
                break;
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressedSupport() {
        // Returns result code 200 with the isRefresh extra, so the caller can tell whether a
        // credential refresh succeeded here.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", mIsRefresh);
        mContext.setResult(200, intent);
        finish();
    }

    /**
     * 释放动画、定时任务和计时器
     */
    @Override
    protected void onDestroy() {
        // mLoadingView must be bound here. All three timers and the 5-second adapter loop are
        // stopped before super, so none of them fires on a destroyed activity.
        mLoadingView.closeLoadingAnim();//关闭加载动画
        if (mUIHandler != null && mRunnable != null) {
            mUIHandler.removeCallbacks(mRunnable);
        }
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mOpenDoorTimer != null) {
            mOpenDoorTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Drops any pending device-state messages and stops location updates. onStart, onRestart
        // and onResume start the client again when permission is granted.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Also picks up a permission granted while the screen was in the background.
        if (isPermissions()) {
            mLocationClient.start();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (isPermissions()) {
            mLocationClient.start();
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (isPermissions()) {
            mLocationClient.start();
        }
        super.onRestart();
    }

// 百度LBS定位接口
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getCity();
            mLocationEntity.setAddrs(UniCodeUtil.utf8ToUnicode(location.getAddrStr()));
            mLocationEntity.setCity(UniCodeUtil.utf8ToUnicode(location.getCity()));
            mLocationEntity.setCity_code(UniCodeUtil.utf8ToUnicode(location.getCityCode()));
            mLocationEntity.setCommunity("");
            mLocationEntity.setCountry(UniCodeUtil.utf8ToUnicode(location.getCountry()));
            mLocationEntity.setCountry_code(UniCodeUtil.utf8ToUnicode("86"));
            mLocationEntity.setDistrict(UniCodeUtil.utf8ToUnicode(location.getDistrict()));
            StringBuffer sb = new StringBuffer(256);
            //得到周边信息集合
            if (location.getPoiList() != null) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi p = location.getPoiList().get(i);
                    // POI names are joined with a trailing comma; names "A" and "B" give "A,B,".
                    sb.append(p.getName() + ",");
                }
            }
            mLocationEntity.setPeriphery(UniCodeUtil.utf8ToUnicode(sb.toString()));
            mLocationEntity.setStreet(UniCodeUtil.utf8ToUnicode(location.getStreet()));
            mLocationEntity.setState(UniCodeUtil.utf8ToUnicode(location.getProvince()));
            if (location.getLocationDescribe() != null) {
                mLocationEntity.setLocaltion_describe(UniCodeUtil.utf8ToUnicode(location
                        .getLocationDescribe()));
            } else {
                mLocationEntity.setLocaltion_describe("");
            }
            // Coordinates are stored only when they differ from the Double.MIN_VALUE sentinel, so
            // GPRSOpen and PermitsData keep treating the position as unknown until a usable fix
            // arrives.
            if (location.getLatitude() != Double.valueOf(String.valueOf(Double.MIN_VALUE)) &&
                    location.getLongitude() != Double.valueOf(String.valueOf(Double.MIN_VALUE))) {
                mLocationEntity.setLatitude(location.getLatitude());
                mLocationEntity.setLongitude(location.getLongitude());
                LogUtils.e("坐标=>" + "经度:" + location.getLatitude() + "纬度:" + location.getLongitude
                        ());
                SPUtil.put(mContext, "latitude", location.getLatitude());
                SPUtil.put(mContext, "longitude", location.getLongitude());
            }
            Gson gson = new Gson();
            String positionInfo = gson.toJson(mLocationEntity);
            // The whole entity is stored as JSON under "position" and the raw city under "city";
            // getData reads "city" back on the next load.
            SPUtil.put(mContext, "position", positionInfo);
            SPUtil.put(mContext, "city", city);
        }
    }

}
