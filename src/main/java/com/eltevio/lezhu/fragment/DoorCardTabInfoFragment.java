/*
 * Shows one tab of door-card application records, using the tab position as the status sent to the
 * server. initView reads that position from the arguments and the OpenId from preferences, then
 * builds an empty list. getData and refurbishData both go through loadRecyclerData, which posts
 * the request and parses the reply with Gson. A non-empty result replaces the adapter's data and
 * shows the list. An error code, an empty result or a network failure shows the empty image
 * instead.
 */
package com.eltevio.lezhu.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.DoorCardTabInfoAdapter;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Android lint flags fragments with non-default constructors because the system recreates
 * fragments through the no-arg constructor; the position is therefore also stored in the arguments
 * bundle.
 */
@SuppressLint("ValidFragment")
public class DoorCardTabInfoFragment extends BaseFragment {
    @BindView(R.id.iv_emtry)
    ImageView mIvEmtry;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_load)
    LoadView mLoadView;

    /**
     * Created in initRecyclerView and refilled by each successful load.
     */
    private DoorCardTabInfoAdapter mDoorCardTabInfoAdapter;
    /**
     * mPage and mSize are never changed here, so every getData call requests page "1" with size
     * "10".
     */
    private int mPage = 1;
    private int mSize = 10;
    private String mOpenId;
    private int mPosition;

    public DoorCardTabInfoFragment() {
    }

    /**
     * Puts the position into the arguments so that initView can read it back, even after the
     * fragment is recreated.
     */
    public DoorCardTabInfoFragment(int position) {
        this.mPosition = position ;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        setArguments(arguments);
    }

    @Override
    protected void initView() {
        // Needs arguments containing "position"; a fragment built only with the no-arg constructor
        // has none, and getArguments() would return null here.
        mPosition = getArguments().getInt("position");
        // String.valueOf turns whatever the preference lookup returns, including its "" default,
        // into the String used in requests.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        initRecyclerView();
        showRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; loadRecyclerData later fills it with setNewData.
        mDoorCardTabInfoAdapter = new DoorCardTabInfoAdapter(null);
        mDoorCardTabInfoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mRecyclerView.setAdapter(mDoorCardTabInfoAdapter);
    }

    @Override
    protected void getData() {
        loadRecyclerData(mPosition, String.valueOf(mPage), String.valueOf(mSize));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_door_card_info;
    }

    private void loadRecyclerData(int status, String page, String size) {
        mLoadView.StartLoading();
        // The status argument is the tab position (mPosition, or the argument to refurbishData);
        // page and size are sent as strings.
        Networks.postOwnersapplyList(mContext, mOpenId, status, page, size, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String responseString, Call call, Response response) {
                LogUtils.json(responseString);
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(responseString, BindingDoorEntity.class);
                // Only errno 0 counts as success; any other code shows the empty image.
                if (bindingDoorEntity.getErrno() == 0) {
                    // Rebuilds the list if the reply arrives before initRecyclerView has created
                    // the adapter.
                    if (mDoorCardTabInfoAdapter == null) {
                        initRecyclerView();
                    }
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    // A null or empty result list shows the empty image and leaves the adapter's
                    // old rows in place.
                    if (result != null && result.size() > 0) {
                        mDoorCardTabInfoAdapter.setNewData(result);
                        showRecyclerView();
                    } else {
                        hideRecyclerView();
                    }
                } else {
                    hideRecyclerView();
                }
                // The bound view may already have been cleared when a late reply arrives.
                if (mLoadView != null) {
                    mLoadView.StopLoading();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "当前网络出现问题！");
                hideRecyclerView();
            }
        });
    }

    private void showRecyclerView() {
        // Skips view changes once the host activity is missing, finishing or destroyed, because
        // the reply can come back after that.
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
        mRecyclerView.setVisibility(View.VISIBLE);
        mIvEmtry.setVisibility(View.GONE);
    }

    private void hideRecyclerView() {
        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) return;
        mRecyclerView.setVisibility(View.GONE);
        mIvEmtry.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the first page of 10 for the given status but does not store it in mPosition, so a
     * later getData still uses the original status.
     */
    public void refurbishData(int position) {
        loadRecyclerData(position, "1", "10");
    }
}
