/*
 * Shows the logged-in user's door permits in a swipe list and opens TemporaryVisitorActivity for
 * the tapped door. getData first uses a permit response cached under the stored OpenId; if there
 * is none, it calls getRefresh, which posts a credential refresh and, on errno 0, fetches the
 * permit list through getPermits. PermitsData parses the response, caches it, flattens every
 * permit's child doors into mPermitList, sets grouping flags, installs a new adapter and starts a
 * repeating five-second redraw. mPermitList is shared by the adapter, the item-click handler and
 * the group-click handler, and each change to it is followed by a notify or a new adapter.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.PermitsAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDoorActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lv_default_door)
    SwipeMenuListView mLvDefaultDoor;
    @BindView(R.id.LoadingView)
    LoadView mLoadingView;
    private PermitsEntity mPermitsEntity;
    /**
     * Holds the flattened child doors from every data entry and permit. List positions index
     * directly into it.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> mPermitList = new ArrayList<>();
    /**
     * Read in getData. If it is empty, getPermits sends the user to LoginActivity instead of
     * making a request.
     */
    private String mOpenId;
    private String mPermits;
    /**
     * Each RefreshTimer call creates a new timer here; onDestroy cancels the one currently stored.
     */
    private CountDownTimer mRefreshTimer;
    /**
     * Assigned in PermitsData. onDestroy removes every pending callback on the handler stored
     * here.
     */
    private Handler mUIHandler;
    private PermitsAdapter mPermitsAdapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_door;
    }

    @Override
    protected void initView() {
        mTitle.setText("选择门禁");
        setToolBar(mToolbar, R.mipmap.back,"");
    }

    @Override
    protected void getData() {
        // The value stored under OpenId, turned into text, becomes the key for the per-user permit
        // cache.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        mPermits = mCache.getAsString(mOpenId);
        // A cached permit response is shown at once with no network call. The refresh-then-fetch
        // path runs only when nothing is cached.
        if (!TextUtils.isEmpty(mPermits)) {
            PermitsData(mPermits);
        } else {
            getRefresh();
        }
    }

    @Override
    protected void initEvent() {
        mLvDefaultDoor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is used directly as an index into mPermitList, so the adapter must show
                // mPermitList in the same order, one row per entry.
                String deviceId = mPermitList.get(position).getDevice().getSerial();
                Intent intent = new Intent(mContext, TemporaryVisitorActivity.class);
                intent.putExtra("community_name",mPermitList.get(position).getCommunityName());
                intent.putExtra("build_name",mPermitList.get(position).getBuildName());
                intent.putExtra("device_name",mPermitList.get(position).getName());
                intent.putExtra("deviceId",deviceId);
                startActivity(intent);
            }
        });
    }

    /**
     * 刷新凭证
     */
    private void getRefresh() {
        // The timer starts the loading view and stops it after four seconds, so the spinner ends
        // even if no response arrives.
        RefreshTimer();
        if (!NetUtils.isConnected(mContext)) {
            // When offline, a stored refresh response is the only sign of an earlier refresh. If
            // one exists, getPermits is still tried, and its onError path falls back to the
            // per-user cache.
            mPermits = mCache.getAsString("refresh");
            if (!TextUtils.isEmpty(mPermits)) {
                getPermits();
            }
            // Calling onFinish directly cancels the countdown and stops the loading view at once,
            // instead of waiting four seconds.
            mRefreshTimer.onFinish();
            ToastUtil.showShort(mContext, "当前刷新失败，请检查当前网络环境！");
            return;
        }
        Networks.postCredentialRefresh(mContext, mOpenId, new CustomStringCallBack(mContext) {

            @Override
            public void onSuccess(String result, Call call, Response response) {
                try {
                    // The raw refresh response is cached before it is parsed, whatever its errno,
                    // so a later offline call finds a non-empty entry.
                    mCache.put("refresh",result,86400);
                    JSONObject refreshJson = new JSONObject(result);
                    // Only errno 0 goes on to fetch permits. 20003 shows a toast that includes the
                    // code.
                    if (refreshJson.getInt("errno") == 0) {
                        getPermits();
                    } else if (refreshJson.getInt("errno") == 20003) {
                        ToastUtil.showShort(mContext, "请重新登录！" + refreshJson.getInt("errno"));
                    } else {
                        // Any other errno empties the shown list, but only when an adapter already
                        // exists to be notified.
                        if (mPermitList.size() > 0 && mPermitsAdapter != null) {
                            mPermitList.clear();
                            mPermitsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求设备列表
     */
    private void getPermits() {
        if (!mOpenId.equals("")) {
            Networks.postPermits(mContext, mOpenId, "", new CustomStringCallBack(mContext, mLoadingView) {
                @Override
                public void onSuccess(String result, Call call, Response response) {
                    // A body that is not JSON is ignored and the current list stays as it is, but
                    // the loading view is still stopped.
                    if (RequestUtil.isJson(result)) {
                        PermitsData(result);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.StopLoading();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // If the request fails, the list is rebuilt from the last response cached for
                    // this OpenId, if there is one.
                    mPermits = mCache.getAsString(mOpenId);
                    if (!TextUtils.isEmpty(mPermits)) {
                        PermitsData(mPermits);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.StopLoading();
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
     * 门禁列表数据解析
     */
    private void PermitsData(String result) {
        // Nothing is parsed or shown while isRuning reports false.
        if (!isRuning()){
            return;
        }
        try {
            mPermitsEntity = PermitsEntity.parse(new JSONObject(result), mContext);
            // A response with a null message is dropped silently. Only a non-null message leads to
            // the errno checks.
            if (mPermitsEntity.getMsg() != null) {
                if (mPermitsEntity.getErrno() == 0) {
                    if (mPermitsEntity.getData() != null) {
                        if (!TextUtils.isEmpty(mOpenId)) {
                            // Only successful responses with data overwrite the per-user cache, so
                            // getData and onError later replay the last good list.
                            mCache.put(mOpenId,result, 86400);
                        }
                        if (mPermitList.size() > 0) {
                            mPermitList.clear();
                        }
                        // Child doors of every permit in every data entry are appended in order.
                        // Permits whose children are null or empty add nothing.
                        for (int j = 0; j < mPermitsEntity.getData().size(); j++) {
                            for (int k = 0; k < mPermitsEntity.getData().get(j).getPermit().size(); k++) {
                                List<PermitsEntity.DataBean.PermitBean.ChildsBean> childs = mPermitsEntity.getData().get(j).getPermit().get(k).getChilds();
                                if (childs != null && childs.size() > 0) {
                                    mPermitList.addAll(childs);
                                }
                            }
                        }
                        // Example with owner_unique values A, A, B: entries 0 and 1 share entry
                        // 0's owner and get display true, while entry 2 does not. visible is true
                        // for entries 0 and 2, as each is the first of its owner, and false for
                        // entry 1. doorId records the owners seen so far.
                        List<String> doorId = new ArrayList<>();
                        for (int l = 0; l < mPermitList.size(); l++) {
                            if (mPermitList.get(l).getOwner_unique().equals(mPermitList.get(0).getOwner_unique())) {
                                mPermitList.get(l).setDisplay(true);
                            }
                            if (!doorId.contains(mPermitList.get(l).getOwner_unique())) {
                                mPermitList.get(l).setVisible(true);
                                doorId.add(mPermitList.get(l).getOwner_unique());
                            } else {
                                mPermitList.get(l).setVisible(false);
                            }
                        }

                        // A new adapter is built on every successful parse rather than notifying
                        // the old one.
                        mPermitsAdapter = new PermitsAdapter(mContext, R.layout.item_open_door, mPermitList, 1);
                        if (mLvDefaultDoor != null){
                            mLvDefaultDoor.setAdapter(mPermitsAdapter);
                        }
                        //开启Handler循环刷新UI
                        mUIHandler = new Handler();
                        // The runnable notifies the adapter and then posts itself again five
                        // seconds later. It keeps doing so until its handler's callbacks are
                        // removed, which onDestroy does for mUIHandler.
                        Runnable refreshThread = new Runnable() {
                            public void run() {
                                //更新UI
                                mPermitsAdapter.notifyDataSetChanged();
                                //每隔5秒钟重新运行
                                mUIHandler.postDelayed(this, 5 * 1000);
                            }
                        };
                        //启动循环
                        mUIHandler.postDelayed(refreshThread, 5 * 1000);
                        // Group clicks are attached to each new adapter, because any earlier
                        // listener belongs to the adapter that was replaced.
                        OnItemGroupClick();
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
    }

    /**
     * 防止因网络原因导致刷新请求不响应
     */
    private void RefreshTimer() {
        if (mLoadingView != null) {
            mLoadingView.StartLoading();
        }
        // Four-second countdown with one-second ticks. onTick does nothing; only onFinish has an
        // effect.
        mRefreshTimer = new CountDownTimer(4 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Cancelling here means a direct onFinish call also stops the running countdown,
                // so it does not fire again later.
                mRefreshTimer.cancel();
                if (mLoadingView != null) {
                    mLoadingView.StopLoading();
                }
            }
        };
        mRefreshTimer.start();
    }

    /**
     * 二级展开列表点击事件
     */
    private void OnItemGroupClick() {
        mPermitsAdapter.setOnItemGroupClickListener(new PermitsAdapter.onItemGroupListener() {
            // The toggle acts on the whole owner group: every entry that shares the tapped entry's
            // owner_unique gets the inverse of the tapped entry's display flag. For example,
            // tapping an expanded A entry collapses all A entries.
            @Override
            public void onGroupClick(int groupPosition, View view) {
                //获取当前门锁的展开状态
                boolean display = mPermitList.get(groupPosition).isDisplay();
                //展开或收起同组门禁
                if (display == false) {
                    for (int i = 0; i < mPermitList.size(); i++) {
                        if (mPermitList.get(i).getOwner_unique().equals(mPermitList.get(groupPosition).getOwner_unique())) {
                            mPermitList.get(i).setDisplay(true);
                        }
                    }
                } else {
                    for (int i = 0; i < mPermitList.size(); i++) {
                        if (mPermitList.get(i).getOwner_unique().equals(mPermitList.get(groupPosition).getOwner_unique())) {
                            mPermitList.get(i).setDisplay(false);
                        }
                    }
                }

                // A single notify after the loop redraws every changed row at once.
                mPermitsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both null checks are needed because a cache hit in getData starts no timer, and the
        // handler exists only after a successful parse.
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }
}
