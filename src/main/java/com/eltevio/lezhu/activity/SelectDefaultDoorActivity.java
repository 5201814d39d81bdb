/*
 * Lets the user pick up to five door-access entries to save as default doors, storing each pick in
 * Realm under the user's OpenId. getData either parses permit JSON cached under the OpenId or
 * calls getRefresh, which refreshes credentials and then calls getPermits; both paths end in
 * PermitsData, which flattens the permits into permitList and marks entries already saved in
 * doorList. Ticking entries and pressing the add button counts the choices into position and opens
 * a confirmation popup. Confirming saves the chosen entries, returns an isRefresh flag with result
 * code 200 and closes the screen.
 */
package com.eltevio.lezhu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.SelectDoorAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.PermitsEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LogUtils;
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

/**
 * Descrip: 选择常用门禁Activity
 */

public class SelectDefaultDoorActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.LoadingView)
    LoadView mLoadingView;
    @BindView(R.id.btn_add_card)
    Button mBtnAddCard;
    @BindView(R.id.lv_default_door)
    SwipeMenuListView mLvDefaultDoor;
    @BindView(R.id.iv_default_empty)
    ImageView mIvDefaultEmpty;

    /**
     * Created on the first PermitsData call that finds something left to pick; later calls reuse
     * it, so permitList is cleared and refilled in place rather than replaced.
     */
    private SelectDoorAdapter mSelectDoorAdapter;
    /**
     * Read from SPUtil in getData; it is the cache key for permit JSON and the owner key for Realm
     * rows, and an empty value makes getPermits send the user to login.
     */
    private String OpenId = "";
    private RealmHelper mRealmHelper;
    private PopupWindow mPopupWindow;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mRefreshTimer;
    private PermitsEntity mPermitsEntity;
    /**
     * Flat list of every child entry of every permit in the parsed response; the adapter, the
     * popup and the group-click listener all read and change its choice, display and visible
     * flags.
     */
    private List<PermitsEntity.DataBean.PermitBean.ChildsBean> permitList = new ArrayList<>();
    /**
     * Keys of doors already saved for this user, each built as owner_unique + "#" + device serial;
     * compared against the same key built from permitList entries.
     */
    private List<String> doorList = new ArrayList<>();
    /**
     * Limits the success toast to one per confirmation, however many entries are saved in that
     * pass.
     */
    private boolean isShowToast = true;
    /**
     * Becomes true once a save succeeds and is sent back as the "isRefresh" extra so the caller
     * can tell whether defaults changed.
     */
    private boolean isRefresh = false;
    /**
     * True when every entry in permitList is already in doorList, which also holds for an empty
     * permitList; it selects the empty image over the list.
     */
    private boolean isEmtry = false;
    private Handler mUIHandler;


    /**
     * Click gate used by isFastClick: onViewClicked clears it after each accepted click and a
     * 3-second timer sets it back to true.
     */
    private boolean flag = true;
    /**
     * Number of entries ticked when the add button was last pressed; the popup's confirm button
     * checks it against the five-door limit.
     */
    private int position = 0;
    /**
     * Holds the cached or fetched permit JSON text read in getData, getRefresh or the getPermits
     * error path.
     */
    private String mPermits;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_default_door;
    }

    @Override
    protected void initView() {
        mTitle.setText("选择常用门禁");
        setToolBar(mToolbar, R.mipmap.back, "");

        mRealmHelper = new RealmHelper(mContext);
        initPopupWindow();
    }

    @Override
    protected void getData() {
        // The OpenId is read before anything else because it keys both the permit cache and the
        // Realm lookups below.
        OpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        mPermits = mCache.getAsString(OpenId);
        // The list is shown up front; PermitsData or getRefresh switch to the empty image if
        // nothing is left to pick.
        mLvDefaultDoor.setVisibility(View.VISIBLE);
        mIvDefaultEmpty.setVisibility(View.GONE);
        // Cached permits are parsed without any network call; only when nothing is cached does the
        // screen refresh credentials and fetch.
        if (!TextUtils.isEmpty(mPermits)) {
            PermitsData(mPermits);
        } else {
            //刷新授权
            getRefresh();
        }
    }

    /**
     * 初始化
     */
    private void initPopupWindow() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.popup_default_door, null);
        // The last argument false makes the popup non-focusable, so it stays up until one of its
        // two buttons is pressed.
        mPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false);
        TextView tv_message = ButterKnife.findById(view, R.id.tv_message);
        tv_message.setText(getResources().getText(R.string.popup_default_door_title));

        //监听窗口
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha that onViewClicked lowered to 0.5 before showing the
                // popup.
                BaseActivity.setBackgroundAlpha(mContext, 1f);
            }
        });
        //取消
        ButterKnife.findById(view, R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //确定
        ButterKnife.findById(view, R.id.btn_determine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Both the ticked count and the total after saving must stay within five; with 3
                // doors saved, ticking 2 gives 5 and passes, while ticking 3 gives 6 and shows the
                // limit toast.
                if (position <= 5 && doorList.size() + position <= 5) {
                    for (int i = 0; i < permitList.size(); i++) {
                        if (permitList.get(i).isChoice()) {
                            // Each ticked entry is written to Realm and its key added to doorList,
                            // so the visibility pass below and the final empty check already count
                            // it as saved.
                            mRealmHelper.insertDefaultDoor(OpenId, permitList.get(i));

                            // Clearing choice and display keeps the saved entry from being counted
                            // or expanded again on the next confirm.
                            permitList.get(i).setChoice(false);
                            permitList.get(i).setDisplay(false);
                            doorList.add(permitList.get(i).getOwner_unique() + "#" + permitList.get(i).getDevice().getSerial());

                            if (isShowToast) {
                                ToastUtil.showShort(mContext, "设置默认门禁成功！");
                                isShowToast = false;
                                isRefresh = true;
                            }
                        }
                    }
                    // Recomputes which rows are visible: within each owner_unique only the first
                    // entry not yet saved is marked visible. For A#1, A#2, B#1 with A#1 saved, A#2
                    // and B#1 become visible and A#1 hidden.
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < permitList.size(); i++) {
                        if (!list.contains(permitList.get(i).getOwner_unique()) && !doorList.contains(permitList.get(i).getOwner_unique() + "#" + permitList.get(i).getDevice().getSerial())) {
                            permitList.get(i).setVisible(true);
                            list.add(permitList.get(i).getOwner_unique());
                        } else {
                            permitList.get(i).setVisible(false);
                        }
                    }
                    isShowToast = true;

                    //更新数据
                    mSelectDoorAdapter.notifyDataSetChanged();
                    // When the number of saved keys equals the number of entries, nothing is left
                    // to pick and the empty image replaces the list.
                    if (permitList.size() - doorList.size() == 0) {
                        mLvDefaultDoor.setVisibility(View.GONE);
                        mIvDefaultEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLvDefaultDoor.setVisibility(View.VISIBLE);
                        mIvDefaultEmpty.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("isRefresh", isRefresh);
                    // Result code 200 is the same value onBackPressedSupport uses, so the caller
                    // gets one code whether the user saved or backed out; isRefresh tells the two
                    // cases apart.
                    mContext.setResult(200, intent);
                    isRefresh = false;
                    finish();
                } else {
                    ToastUtil.showShort(mContext, "您设置的常用门禁已超出上限，最多只能设置5个默认门禁！");
                }
            }
        });
    }

    /**
     * 防止点击过快
     */
    public boolean isFastClick() {
        // Only while flag is true does a 3-second timer start that sets flag back to true;
        // onViewClicked sets flag to false after handling a click, so presses within those 3
        // seconds return false and are ignored.
        if (flag) {
            mCountDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    mCountDownTimer.cancel();
                    flag = true;
                }
            };
            mCountDownTimer.start();
        }

        return flag;
    }

    /**
     * 主动刷新计时
     */
    private void refreshTimer() {
        if (mLoadingView != null) {
            mLoadingView.StartLoading();
        }

        // The loading view runs for at most 4 seconds; the network callbacks may stop it sooner,
        // and this timer stops it even if no callback does.
        mRefreshTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mRefreshTimer.cancel();
                if (mLoadingView != null) {
                    mLoadingView.StopLoading();
                }
            }
        };
        mRefreshTimer.start();
    }

    /**
     * 刷新授权
     */
    private void getRefresh() {
        refreshTimer();
        if (NetUtils.isConnected(mContext)) {
            Networks.postCredentialRefresh(mContext, OpenId, new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        // The raw refresh response is cached under "refresh" with 86400 as its
                        // lifetime argument, before parsing, so the offline branch below can find
                        // it even if this reply is not a success.
                        mCache.put("refresh", s, 86400);

                        JSONObject jsonObject = new JSONObject(s);
                        // Only errno 0 goes on to fetch permits. 20003 only shows a re-login toast
                        // and leaves the loading view to the refresh timer; any other code shows
                        // the empty image and stops loading.
                        if (jsonObject.getInt("errno") == 0) {
                            getPermits();
                        } else if (jsonObject.getInt("errno") == 20003) {
                            ToastUtil.showShort(mContext, "请重新登录！" + jsonObject.getInt("errno"));
                        } else {
                            if (mSelectDoorAdapter != null) {
                                mSelectDoorAdapter.notifyDataSetChanged();
                            }
                            mLvDefaultDoor.setVisibility(View.GONE);
                            mIvDefaultEmpty.setVisibility(View.VISIBLE);
                            if (mLoadingView != null) {
                                mLoadingView.StopLoading();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no connection, an earlier cached refresh response is enough to try getPermits,
            // whose error handler then falls back to permits cached under the OpenId.
            mPermits = mCache.getAsString("refresh");
            if (!TextUtils.isEmpty(mPermits)) {
                getPermits();
            } else {
                mLvDefaultDoor.setVisibility(View.GONE);
                mIvDefaultEmpty.setVisibility(View.VISIBLE);
                if (mLoadingView != null) {
                    mLoadingView.StopLoading();
                }
                ToastUtil.showShort(mContext, "当前刷新失败，请检查当前网络环境！");
            }
        }
    }

    /**
     * 获取所有资源
     */
    private void getPermits() {
        if (!OpenId.equals("")) {
            // The loading view is passed to the callback as well, and the success and error
            // handlers below also stop it themselves.
            Networks.postPermits(mContext, OpenId, "", new CustomStringCallBack(mContext, mLoadingView) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.json(s);
                    // Only text that passes RequestUtil.isJson is parsed; anything else leaves the
                    // current list unchanged.
                    if (RequestUtil.isJson(s)) {
                        PermitsData(s);
                    }
                    if (mLoadingView != null) {
                        mLoadingView.StopLoading();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // On a failed request the screen falls back to the last permit JSON cached for
                    // this OpenId, if there is one.
                    mPermits = mCache.getAsString(OpenId);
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
            // An empty OpenId means no user is known, so the login screen is opened instead of
            // making a request.
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    private void PermitsData(String s) {
        // Parsing is skipped once isRuning reports false, so responses that arrive late do not
        // touch views or lists.
        if (!isRuning()) return;

        try {
            LogUtils.json(s);
            mPermitsEntity = PermitsEntity.parse(new JSONObject(s), mContext);
            if (mPermitsEntity.getMsg() != null) {
                if (mPermitsEntity.getErrno() == 0) {//成功
                    if (mPermitsEntity.getData() != null) {
                        if (!TextUtils.isEmpty(OpenId)) {
                            // Only successful responses that contain data are cached, under the
                            // OpenId with 86400 as the lifetime argument, so getData and the error
                            // fallback reuse the last good list.
                            mCache.put(OpenId, s, 86400);
                        }
                        if (permitList.size() > 0) {
                            permitList.clear();
                        }
                        // Flattens data -> permit -> childs into permitList; permits with null or
                        // empty childs add nothing.
                        for (int i = 0; i < mPermitsEntity.getData().size(); i++) {
                            for (int j = 0; j < mPermitsEntity.getData().get(i).getPermit().size(); j++) {
                                List<PermitsEntity.DataBean.PermitBean.ChildsBean> childs = mPermitsEntity.getData().get(i).getPermit().get(j).getChilds();
                                if (childs != null && childs.size() > 0) {
                                    permitList.addAll(childs);
                                }
                            }
                        }

                        // Saved keys are reloaded from Realm on each parse so entries stored on
                        // earlier visits are treated as already saved.
                        doorList = mRealmHelper.queryDefaultDoorUnique(OpenId);
                        // targetAddress is the owner_unique whose entries start expanded: the
                        // owner of the first entry not yet saved, or the first entry's owner when
                        // nothing is saved. It stays empty if every entry is saved.
                        String targetAddress = "";
                        if (doorList.size() > 0) {
                            for (int i = 0; i < permitList.size(); i++) {
                                boolean isDisplay = true;
                                for (int j = 0; j < doorList.size(); j++) {
                                    if ((permitList.get(i).getOwner_unique() + "#" + permitList.get(i).getDevice().getSerial()).equals((doorList.get(j)))) {
                                        isDisplay = false;
                                        break;
                                    }
                                }
                                if (isDisplay) {
                                    targetAddress = permitList.get(i).getOwner_unique();
                                    break;
                                }
                            }
                        } else if (permitList.size() > 0) {
                            targetAddress = permitList.get(0).getOwner_unique();
                        }

                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < permitList.size(); i++) {
                            if (permitList.get(i).getOwner_unique().equals(targetAddress)) {
                                permitList.get(i).setDisplay(true);
                            }
                            // Same visibility rule as the popup confirm: the first unsaved entry
                            // of each owner_unique is visible and every other entry is hidden.
                            if (!list.contains(permitList.get(i).getOwner_unique()) && !doorList.contains(permitList.get(i).getOwner_unique() + "#" + permitList.get(i).getDevice().getSerial())) {
                                permitList.get(i).setVisible(true);
                                list.add(permitList.get(i).getOwner_unique());
                            } else {
                                permitList.get(i).setVisible(false);
                            }
                        }

                        isEmtry = true;
                        // isEmtry ends up false if any single entry's key is missing from
                        // doorList.
                        for (int i = 0; i < permitList.size(); i++) {
                            if (!doorList.contains(permitList.get(i).getOwner_unique() + "#" + permitList.get(i).getDevice().getSerial())) {
                                isEmtry = false;
                            }
                        }

                        if (!isEmtry) {
                            mLvDefaultDoor.setVisibility(View.VISIBLE);
                            mIvDefaultEmpty.setVisibility(View.GONE);
                            if (mSelectDoorAdapter == null) {
                                mSelectDoorAdapter = new SelectDoorAdapter(mContext, R.layout.item_default_door, permitList, doorList);
                                mLvDefaultDoor.setAdapter(mSelectDoorAdapter);
                            }
                            //每隔五秒刷新一次
                            mUIHandler = new Handler();
                            Runnable refreshRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (mSelectDoorAdapter != null) {
                                        mSelectDoorAdapter.notifyDataSetChanged();
                                    }
                                    mUIHandler.postDelayed(this, 5000);
                                }
                            };
                            mUIHandler.postDelayed(refreshRunnable, 5000);
                            // The group-click listener is attached here because the adapter exists
                            // only after this point.
                            OnItemGroupClick();
                        } else {
                            mLvDefaultDoor.setVisibility(View.GONE);
                            mIvDefaultEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (mPermitsEntity.getErrno() == 40800) {
                    //没有授权
                    ToastUtil.showShort(mContext, "您的账号还没授权！" + mPermitsEntity.getErrno());
                } else if (mPermitsEntity.getErrno() == 30203) {
                    //被下线了
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！" + mPermitsEntity.getErrno());
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (mPermitsEntity.getErrno() == 30200) {
                    //您的登录已过期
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
     * 隐藏显示地址
     */
    private void OnItemGroupClick() {
        mSelectDoorAdapter.setOnItemGroupClickListener(new SelectDoorAdapter.onItemGroupListener() {
            @Override
            public void onGroupClick(int groupPosition, View v) {
                // Tapping a row expands or collapses all entries sharing its owner_unique
                // together, based on the tapped row's current display flag.
                boolean isDisplay = permitList.get(groupPosition).isDisplay();
                if (!isDisplay) {
                    for (int i = 0; i < permitList.size(); i++) {
                        if (permitList.get(i).getOwner_unique().equals(permitList.get(groupPosition).getOwner_unique())) {
                            permitList.get(i).setDisplay(true);
                        }
                    }
                } else {
                    for (int i = 0; i < permitList.size(); i++) {
                        if (permitList.get(i).getOwner_unique().equals(permitList.get(groupPosition).getOwner_unique())) {
                            permitList.get(i).setDisplay(false);
                        }
                    }
                }

                mSelectDoorAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_add_card)
    public void onViewClicked() {
        // While the 3-second gate is closed, the click does nothing at all.
        if (isFastClick()) {
            position = 0;
            // The saved list is reloaded here so the popup's five-door check counts what Realm
            // holds right now.
            doorList = mRealmHelper.queryDefaultDoorUnique(OpenId);
            for (int i = 0; i < permitList.size(); i++) {
                if (permitList.get(i).isChoice()) {
                    position++;
                }
            }
            // The popup appears only when at least one entry is ticked; otherwise a toast asks the
            // user to select a door.
            if (position > 0) {
                setBackgroundAlpha(mContext, 0.5f);
                mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            } else {
                ToastUtil.showShort(mContext, "请选择门禁！");
            }
            // Closing the gate after either outcome makes any press in the next 3 seconds return
            // false.
            flag = false;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Backing out returns the same result code 200 and the current isRefresh value, so the
        // caller can tell whether a save happened earlier on this screen.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        mContext.setResult(200, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mUIHandler != null) {
            // Passing null removes every pending post on this handler, which stops the five-second
            // repaint loop once the activity is destroyed.
            mUIHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
