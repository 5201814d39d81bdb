/*
 * Splash screen that decides where a launch goes: the guide on first run, otherwise the welcome
 * screen, with a city-specific start advert when a city is saved. onCreate reads the saved city
 * and asks for storage permission, and getData runs whatever the user answers. The advert reply is
 * saved through SPUtil and copied into the welcome intent. An image or video advert is cached
 * before use. Each route either opens the next screen right after a download or schedules a
 * one-tick countdown on the shared timer, which onDestroy cancels.
 */
package com.eltevio.lezhu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.callback.BitmapCallback;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.cache.ACache;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.http.convert.FileCallback;
import com.eltevio.lezhu.util.AppUpdateUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends SupportActivity {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_version_code)
    TextView mTvVersionCode;
    /**
     * Set in getData from the saved "isFirst" flag; true means the guide has not been shown yet.
     */
    private Boolean isFirst;
    private Activity mContext;
    /**
     * Created in getData and shared by both countdown tasks and every download callback; it stays
     * null until getData runs, hence the null check in onDestroy.
     */
    private Timer timer;
    /**
     * Countdown ticks left before navigating, shared by both tasks; starting at 1, the first tick,
     * one second after scheduling, takes it to 0 and opens the next screen.
     */
    private int second = 1;
    private Unbinder mUnbinder;
    /**
     * Saved city; when it is empty no advert request is made and only the plain countdown runs.
     */
    private String city = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        // When an existing task is brought to the front, the splash closes at once instead of
        // running start-up again over the screens already open; binding is skipped, so mUnbinder
        // stays null for onDestroy.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        // String.valueOf turns whatever SPUtil returns into text, with an empty default when no
        // city is saved.
        city = String.valueOf(SPUtil.get(mContext, "city", ""));
        initView();
        // getData runs exactly once per start, either here when permission is already held or from
        // the permission callback after the user answers.
        if (!AndPermission.hasPermission(FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AndPermission.with(FirstActivity.this)
                    .requestCode(200)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(permissionListener)
                    .start();
        } else {
            getData();
        }
    }

    /**
     * Both outcomes of request 200 continue to getData, so a denial never blocks start-up; the
     * permission only matters later, when a video advert would be cached.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 200:
                    getData();
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 200:
                    getData();
                    break;
            }
        }
    };

    protected void initView() {
        // Sets a fully transparent status bar (alpha 0) with no view offset, so the splash layout
        // extends under it.
        StatusBarUtil.setTranslucentForImageView(FirstActivity.this, 0, null);
        String ver = AppUpdateUtil.getVerName(mContext);
        // Guarded in case the layout has no version label; the text is the version name prefixed
        // by "V ".
        if (mTvVersionCode != null) {
            mTvVersionCode.setText("V " + ver);
        }
    }

    protected void getData() {
        // Parsing the text form accepts the flag whether it was stored as a Boolean or as a
        // String; with nothing stored, the default true marks a first launch.
        isFirst = Boolean.parseBoolean(String.valueOf(SPUtil.get(mContext, "isFirst", true)));
        timer = new Timer();
        if (isFirst) {//第一次进入
            // Writing false before leaving makes every later launch take the welcome route.
            SPUtil.put(mContext, "isFirst", false);
            startActivity(new Intent(mContext, GuideActivity.class));
            finish();
        } else {
            // Fallback task: it opens the welcome screen without advert extras once second reaches
            // 0, then cancels the timer so it stops firing.
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    second--;
                    if (second == 0) {
                        startActivity(new Intent(mContext, WelcomeActivity.class));
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//淡入，淡出动画
                        timer.cancel();
                    }
                }
            };
            if (TextUtils.isEmpty(city)) {
                try {
                    // Timer.schedule throws IllegalStateException when the timer was already
                    // cancelled, for example by onDestroy, or the task was already scheduled; the
                    // catch keeps that from crashing start-up.
                    timer.schedule(timerTask, 1000, 1000);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else {
                Networks.postAdvertStart(mContext, city, new CustomStringCallBack(mContext) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply can arrive after the splash has closed; returning then avoids
                        // saving settings and starting screens from a finished activity.
                        if (mContext == null
                                || mContext.isDestroyed()
                                || mContext.isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // errno 0 means data holds an advert; getString and getInt throw
                            // JSONException on a missing key, which lands in the catch below and
                            // runs the plain countdown.
                            if (jsonObject.getInt("errno") == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Each value is saved only when it is non-empty, so an empty field
                                // leaves the previously saved value in place.
                                if (!TextUtils.isEmpty(data.getString("unique_id"))) {
                                    SPUtil.put(mContext, "advertUnique", data.getString("unique_id"));
                                }
                                // A negative seconds value is not saved, but it is still passed to
                                // the welcome screen in the intent.
                                if (data.getInt("seconds") >= 0) {
                                    SPUtil.put(mContext, "seconds", data.getInt("seconds"));
                                }
                                String advertPath = "";
                                if (!TextUtils.isEmpty(data.getString("path"))) {
                                    advertPath = data.getString("path");
                                    SPUtil.put(mContext, "advert", advertPath);
                                }
                                if (!TextUtils.isEmpty(data.getString("url"))) {
                                    SPUtil.put(mContext, "advert_url", data.getString("url"));
                                }
                                if (!TextUtils.isEmpty(data.getString("isvideo"))) {
                                    SPUtil.put(mContext, "isvideo", data.getString("isvideo"));
                                }
                                // The intent carries the advert details directly, so the welcome
                                // screen does not depend on the values just saved.
                                Intent intent = new Intent(mContext, WelcomeActivity.class);
                                intent.putExtra("exterior", data.getString("exterior"));
                                intent.putExtra("isvideo", data.getString("isvideo"));
                                intent.putExtra("advert_path", advertPath);
                                intent.putExtra("advert_url", data.getString("url"));
                                intent.putExtra("advert_name", data.getString("name"));
                                intent.putExtra("seconds", data.getInt("seconds"));
                                // Opens the welcome screen with the advert extras once the countdown ends
                                final TimerTask advertTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        second--;
                                        if (second == 0) {
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//淡入，淡出动画
                                            timer.cancel();
                                        }
                                    }
                                };
                                // "0" marks an image advert: when a bitmap is already cached under
                                // its path the advert countdown runs; otherwise it is downloaded
                                // first.
                                if ("0".equals(data.getString("isvideo"))) {
                                    final String path = advertPath;
                                    ACache mCache = ACache.get(mContext);
                                    if (mCache.getAsBitmap(path) == null) {
                                        Networks.getCoverBitmap(mContext, path, new BitmapCallback() {
                                            @Override
                                            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                                                // After a successful download the bitmap is cached
                                                // for the next launch and, unless the splash is gone,
                                                // the welcome screen opens at once, without waiting
                                                // for the countdown.
                                                mCache.put(path, bitmap);
                                                if (mContext.isDestroyed() || mContext.isFinishing()) {
                                                    return;
                                                }
                                                startActivity(intent);
                                                finish();
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                // A failed image download falls back to the welcome
                                                // screen without advert extras.
                                                try {
                                                    timer.schedule(timerTask, 1000, 1000);
                                                } catch (IllegalStateException e1) {
                                                    e1.printStackTrace();
                                                }
                                                super.onError(call, response, e);
                                            }
                                        });
                                    } else {
                                        try {
                                            timer.schedule(advertTask, 1000, 1000);
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if ("1".equals(data.getString("isvideo"))) {
                                    // "1" marks a video advert, which is only fetched to storage
                                    // when write permission was granted; without it the plain
                                    // countdown runs.
                                    if (AndPermission.hasPermission(FirstActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        final File file = ACache.get(mContext).getFile(advertPath);
                                        // Downloads are written under the name plus "-unfinished"
                                        // and renamed when complete, so only the final file counts
                                        // as cached; then the download is skipped and the advert
                                        // countdown runs.
                                        if (file.exists()) {
                                            try {
                                                timer.schedule(advertTask, 1000, 1000);
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Networks.getCoverFile(
                                                    mContext,
                                                    advertPath,
                                                    new FileCallback(file.getParent(), file.getName() + "-unfinished", 3000) {
                                                        @Override
                                                        public void onSuccess(File files, Call call, Response response) {
                                                            // Renaming the finished download to the final name
                                                            // makes it the cached file that later launches find.
                                                            files.renameTo(file);
                                                            if (mContext.isDestroyed() || mContext.isFinishing()) {
                                                                return;
                                                            }
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(Call call, Response response, Exception e) {
                                                            try {
                                                                // A failed video download falls back to the welcome
                                                                // screen without advert extras.
                                                                timer.schedule(timerTask, 1000, 1000);
                                                            } catch (IllegalStateException e1) {
                                                                e1.printStackTrace();
                                                            }
                                                            super.onError(call, response, e);
                                                        }
                                                    }
                                            );
                                        }
                                    } else {
                                        try {
                                            timer.schedule(timerTask, 1000, 1000);
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } else {
                                    // Any other flag names no advert this screen can show, so the
                                    // plain countdown runs.
                                    try {
                                        timer.schedule(timerTask, 1000, 1000);
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // With no advert, the saved path is cleared and seconds reset to 3
                                // before the plain countdown runs.
                                SPUtil.put(mContext, "advert", "");
                                SPUtil.put(mContext, "seconds", 3);
                                try {
                                    timer.schedule(timerTask, 1000, 1000);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure still leads on to the welcome screen through the
                            // plain countdown.
                            try {
                                timer.schedule(timerTask, 1000, 1000);
                            } catch (IllegalStateException e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Same finished-activity check as onSuccess; otherwise a failed request
                        // just runs the plain countdown.
                        if (mContext == null
                                || mContext.isDestroyed()
                                || mContext.isFinishing()) {
                            return;
                        }
                        try {
                            timer.schedule(timerTask, 1000, 1000);
                        } catch (IllegalStateException e1) {
                            e1.printStackTrace();
                        }
                        super.onError(call, response, e);
                    }
                });
            }

        }
    }

    //获取path路径文件名截取
    private static String getUrlFileName(String url) {
        int index = url.lastIndexOf('?');
        if (index > 1) {
            return url.substring(url.lastIndexOf('/') + 1, index);
        } else {
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending countdown from opening a screen after the splash is gone;
        // timer is null when getData never ran.
        if (null != timer) {
            timer.cancel();
        }
        if (null != mUnbinder) {
            // Clears the bound view fields; mUnbinder is null when onCreate returned early.
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
