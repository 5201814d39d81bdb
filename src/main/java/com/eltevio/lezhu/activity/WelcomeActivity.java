/*
 * Runs the splash screen: it shows a cached image or video advert chosen by the launching intent,
 * or a default background, and counts down on a skip label. When the count ends or the user skips,
 * it opens the main, login or card-management screen. The route depends on fields that the network
 * callbacks fill in: unique from getUserUnique and mRoom from checkApply. Those callbacks may land
 * after the route is chosen. initView reads preferences and starts the requests, getData starts
 * the countdown, and onPause and onResume end the countdown and send a returning user straight on.
 */
package com.eltevio.lezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.entity.CheckEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.BuildUtils;
import com.eltevio.lezhu.util.SPUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.rl_advert)
    RelativeLayout mRlAdvert;
    /**
     * Countdown in seconds shown on the skip label; initView takes it from the intent extra or
     * sets 3, and a value of 0 makes the screen navigate at once.
     */
    private int second = 3;
    @BindView(R.id.tv_jump)
    TextView tvJump;
    /**
     * A single Timer for the countdown; a cancelled java.util.Timer cannot be scheduled again, so
     * after a pause the screen navigates directly rather than restarting the count.
     */
    private Timer timer = new Timer();
    TimerTask timerTask;
    private Boolean isFirst;
    /**
     * Set by the skip button so that a timer tick reaching zero does not start a second
     * navigation.
     */
    private boolean isJump = false;
    private boolean isAuthority = false;

    /**
     * Routing keys read by dapAdvert and the timer; unique may be replaced later by the
     * getUserUnique callback.
     */
    private String unique = "";
    private String user_mark = "";
    private String city = "";
    private String advert = "";
    private String openid = "";
    @BindView(R.id.ll_jump)
    LinearLayout llJump;
    public LocationClient mLocationClient = null;
    private LocationListener mLocationListener = new LocationListener();

    @BindView(R.id.iv_advert)
    ImageView mIvAdvert;
    @BindView(R.id.vv_advert)
    VideoView vv_advert;
    @BindView(R.id.ll_advert)
    LinearLayout ll_advert;
    private CheckEntity mCheckEntity;
    /**
     * Filled from the checkApply response; until that reply arrives it stays 0, so routing without
     * a unique then goes to CardManagementActivity.
     */
    private int mRoom;

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        ll_advert.setVisibility(View.GONE);
        StatusBarUtil.setTranslucentForImageView(mContext, 0, null);
        // Each stored value goes through String.valueOf before parsing, so a Boolean or a String
        // stored under these keys gives the same result.
        isFirst = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isFirst", true)));
        isAuthority = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isAuthority", false)));
        unique = String.valueOf(SPUtil.get(mContext, "unique", ""));
        user_mark = String.valueOf(SPUtil.get(mContext, "user-mark", ""));
        openid = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        second = (int) SPUtil.get(mContext, "seconds", -1);
        city = String.valueOf(SPUtil.get(mContext, "city", ""));
        SPUtil.put(mContext, "isDownLoading", false);

        // isvideo "0" selects the image advert and "1" the video advert, both with the intent's
        // seconds (default 3); a missing or other value shows the default background for 3
        // seconds.
        if (getIntent().getStringExtra("isvideo") != null && getIntent().getStringExtra("isvideo").equals("0")) {
            setAdvertBitmap(getIntent().getStringExtra("advert_path"), getIntent().getStringExtra("advert_url"), getIntent().getStringExtra("exterior"));
            second = getIntent().getIntExtra("seconds", 3);
        } else if (getIntent().getStringExtra("isvideo") != null && getIntent().getStringExtra("isvideo").equals("1")) {
            setAdvertVideo(getIntent().getStringExtra("advert_path"), getIntent().getStringExtra("advert_url"), getIntent().getStringExtra("exterior"));
            second = getIntent().getIntExtra("seconds", 3);
            //视频

        } else {
            mIvAdvert.setBackgroundResource(R.mipmap.welcome_bg);
            second = 3;
        }
        // Owner status is only asked for when a user mark exists but no unique is stored, which is
        // the case where dapAdvert consults mRoom.
        if (!user_mark.equals("") && TextUtils.isEmpty(unique)){
            checkApply(openid);
        }

        if (unique.equals("")) {
            getUserUnique();
        }
        // Example: an intent seconds of 5 labels "跳过  5"; 0 navigates immediately; a negative
        // value becomes 3.
        if (second == 0) {
            dapAdvert();
        } else if (second < 0) {
            second = 3;
        }
        tvJump.setText("跳过  " + second);
    }

    /**
     * The container is shown first and hidden again when the cached file is missing; the display
     * is only logged and made clickable when the file exists.
     */
    private void setAdvertVideo(String advert_path, String advert_url, String exterior) {
        ll_advert.setVisibility(View.VISIBLE);
        File file = ACache.get(mContext).getFile(advert_path);
        if (!file.exists()) {

            ll_advert.setVisibility(View.GONE);
            mIvAdvert.setBackgroundResource(R.mipmap.welcome_bg);
        } else {
            videoStart(file);
            addAdvertLog();
            addClickListener(advert_url, exterior);
        }
    }

    /**
     * Plays the file muted and, on completion, reloads the same path and starts again, so the
     * video loops until onPause stops playback.
     */
    private void videoStart(final File file) {
        vv_advert.setVideoPath(file.getPath());
        vv_advert.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //设置为静音播放
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
            }
        });
        vv_advert.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vv_advert.setVideoPath(file.getPath());
                vv_advert.start();
            }
        });
        vv_advert.start();
    }

    /**
     * advert_url must be non-null; an empty URL leaves the advert unclickable. A click disables
     * the layout to block repeat launches. Exterior "1" opens the URL in WebViewActivity titled by
     * the advert_name extra, "0" hands it to an external viewer through ACTION_VIEW, and any other
     * value does nothing.
     */
    private void addClickListener(final String advert_url, final String exterior) {
        if (!advert_url.isEmpty()) {
            mRlAdvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRlAdvert.setEnabled(false);
                    if (!advert_url.isEmpty()) {
                        if ("1".equals(exterior)) {
                            Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                            intent.putExtra("url", advert_url);
                            intent.putExtra("title", getIntent().getStringExtra("advert_name"));
                            intent.putExtra("isShow", 1);
                            startActivity(intent);
                        } else if ("0".equals(exterior)) {
                            Uri uri = Uri.parse(advert_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private void setAdvertBitmap(String advert_path, String advert_url, String exterior) {
        // The bitmap is looked up in mCache under advert_path; a miss shows the default background
        // without logging or a click handler.
        Bitmap bitmap = mCache.getAsBitmap(advert_path);
        if (bitmap == null) {
            if (mIvAdvert != null) {
                mIvAdvert.setBackgroundResource(R.mipmap.welcome_bg);
            }
        } else {
            if (mIvAdvert != null) {
                mIvAdvert.setImageBitmap(bitmap);
                addAdvertLog();
                addClickListener(advert_url, exterior);
            }
        }
    }

    //离开页面后再返回时直接跳转
    private boolean isPause = false;

    /**
     * Runs its body on the first pause only: it disables skip, stops the countdown and stops
     * video. Leaving through an advert click also lands here.
     */
    @Override
    protected void onPause() {
        if (!isPause) {
            llJump.setEnabled(false);
            timer.cancel();
            isPause = true;
            vv_advert.stopPlayback();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        // isPause is still false on the first resume, so nothing happens; a user coming back after
        // leaving is routed on at once.
        if (isPause) {
            dapAdvert();
        }
        super.onResume();
    }

    /**
     * Single-argument variant keyed on "advert": on a cache miss it downloads and caches the
     * bitmap but still shows the default background. On a hit it shows the bitmap, logs the
     * display, and a click opens the stored advert_url preference in WebViewActivity.
     */
    private void setAdvertBitmap(String bitmapPath) {
        Bitmap bitmap = mCache.getAsBitmap("advert");
        if (bitmap == null) {
            Networks.getCoverBitmap(mContext, bitmapPath, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, Call call, Response response) {
                    mCache.put("advert", bitmap);
                    if (mIvAdvert != null) {
                        mIvAdvert.setBackgroundResource(R.mipmap.welcome_bg);
                    }

                }
            });
        } else {
            if (mIvAdvert != null) {
                mIvAdvert.setImageBitmap(bitmap);
                addAdvertLog();
                mIvAdvert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String advert_url = String.valueOf(SPUtil.get(mContext, "advert_url", ""));
                        if (!advert_url.isEmpty()) {
                            Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                            intent.putExtra("url", advert_url);
                            intent.putExtra("title", getIntent().getStringExtra("advert_name"));
                            intent.putExtra("isShow", 1);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    /**
     * Reports one advert display with the advertUnique saved by the location callback, the openid,
     * the stored mobile and the device brand and model; the reply is parsed but otherwise unused.
     */
    private void addAdvertLog() {
        String advertUnique = String.valueOf(SPUtil.get(mContext, "advertUnique", ""));
        String mobile = String.valueOf(SPUtil.get(mContext, "mobile", ""));
        String brand = BuildUtils.brand();
        String model = BuildUtils.models();
        Networks.postAdverLog(mContext, advertUnique, openid, mobile, brand, model, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doTimerTask() {
        // A non-positive count schedules nothing, leaving navigation to the skip button or
        // dapAdvert.
        if (second <= 0)
            return;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {//只能在主线程中处理Textview
                    @Override
                    public void run() {
                        second--;
                        // tvJump is looked up again if the binding was cleared, and setText is
                        // guarded so a failed update does not stop the countdown.
                        if (tvJump == null) {
                            tvJump = (TextView) findViewById(R.id.tv_jump);
                        }
                        try {
                            tvJump.setText("跳过  " + second);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // At zero the timer is cancelled, a pending skip wins, and otherwise the
                        // same routing as dapAdvert runs before the screen finishes.
                        if (second == 0) {
                            timer.cancel();
                            if (isJump)
                                return;
                            if (!unique.equals("")) {
                                if (!TextUtils.isEmpty(user_mark)) {
                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra("city", city);
                                    startActivity(intent);
                                } else {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            } else {
                                if (!TextUtils.isEmpty(user_mark)) {
                                    if (mRoom == 0) {
                                        startActivity(new Intent(mContext, CardManagementActivity.class));
                                    } else if (mRoom == 1) {
                                        startActivity(new Intent(mContext, MainActivity.class));
                                    }
                                } else {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            }
                            finish();
                        }
                    }
                });
            }
        };
        // The first tick comes after 1000 ms and then one every 1000 ms; for example, 3 shows 2, 1
        // and 0, and navigation happens about 3 s after start.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Parses the reply into a CheckEntity and copies data.room into mRoom only when data is
     * present; a parse error leaves mRoom at its previous value.
     */
    private void checkApply(String openid) {
        Networks.postOwnersApply(mContext, openid, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    mCheckEntity = CheckEntity.parse(object);
                    CheckEntity.DataBean data = mCheckEntity.getData();
                    if (data!=null){
                        mRoom = data.room;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void getData() {
        doTimerTask();
    }

    /**
     * Starts a Baidu LocationClient in high-accuracy mode with bd09ll coordinates, GPS and address
     * lookup, repeating every 1000 ms. Each fix goes to mLocationListener, and onDestroy stops the
     * client.
     */
    private void initLBS() {
        mLocationClient = new LocationClient(mContext.getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setAddrType("all");
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0

        //如果设置非0，需设置1000ms以上才有效

        option.setScanSpan(1000);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true

        option.setOpenGps(true);

        option.setPriority(1);

        option.setIsNeedAddress(true);

        option.setIgnoreKillProcess(false);

        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
        mLocationClient.start();//开启定位
    }

    private class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix overwrites city. With an empty city no advert request is made.
            city = bdLocation.getCity();
            if (TextUtils.isEmpty(city)) {
                return;
            }
            Networks.postAdvertStart(mContext, city, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // On errno 0, each field is stored only when it is non-empty (seconds when
                        // it is at least 0), so earlier values survive blanks. Any other errno
                        // clears the advert path and resets seconds to 3, which initView reads on
                        // a later launch.
                        if (object.getInt("errno") == 0) {
                            JSONObject data = object.getJSONObject("data");
                            if (!TextUtils.isEmpty(data.getString("unique_id"))) {
                                SPUtil.put(mContext, "advertUnique", data.getString("unique_id"));
                            }
                            if (data.getInt("seconds")>=0) {
                                SPUtil.put(mContext, "seconds", data.getInt("seconds"));
                            }
                            if (!TextUtils.isEmpty(data.getString("path"))) {
                                SPUtil.put(mContext, "advert", data.getString("path"));
                            }
                            if (!TextUtils.isEmpty(data.getString("url"))) {
                                SPUtil.put(mContext, "advert_url", data.getString("url"));
                            }
                        } else {
                            SPUtil.put(mContext, "advert", "");
                            SPUtil.put(mContext, "seconds", 3);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Takes element 0 of the data array. A missing "unique" key or a non-zero errno stores an
     * empty unique. An empty or absent array raises a JSONException that is logged, leaving unique
     * unchanged.
     */
    private void getUserUnique() {
        Networks.postUserUnique(mContext, openid, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("errno") == 0) {
                        if (object.getJSONArray("data") != null) {
                            JSONObject first = object.getJSONArray("data").getJSONObject(0);
                            if (first.has("unique")) {
                                unique = first.getString("unique");
                                SPUtil.put(mContext, "unique", unique);
                            } else {
                                SPUtil.put(mContext, "unique", "");
                            }
                        }
                    } else {
                        SPUtil.put(mContext, "unique", "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.ll_jump)
    public void onViewClicked() {
        // Setting isJump before cancelling keeps a timer tick that is already queued from
        // navigating a second time.
        isJump = true;
        timer.cancel();
        dapAdvert();
    }

    /**
     * Routing table: with a unique stored, a user mark leads to MainActivity (with city) and no
     * user mark to login. Without one, a user mark leads to card management when mRoom is 0 and to
     * MainActivity when it is 1, and no user mark to login. Any other mRoom starts nothing, yet
     * the screen still finishes.
     */
    private void dapAdvert() {
        if (!unique.equals("")) {
            if (!TextUtils.isEmpty(user_mark)) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("city", city);
                startActivity(intent);
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else {
            if (!user_mark.equals("")) {
                if (mRoom == 0) {
                    startActivity(new Intent(mContext, CardManagementActivity.class));
                } else if (mRoom == 1) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }

        }
        finish();
    }

    public static boolean isDestroy(Activity activity) {
        // Activity.isDestroyed only exists from API 17, so it is consulted only on those versions;
        // a null activity also counts as destroyed.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    @Override
    protected void onDestroy() {
        // The location client exists only if initLBS ran, hence the null check before stopping it.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }
}
