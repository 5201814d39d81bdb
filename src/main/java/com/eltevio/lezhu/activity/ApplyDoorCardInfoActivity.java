/*
 * Shows the user's key card and face applications as one scrolling list, fetched from two paged
 * endpoints into a single adapter. Owner applications keep their paging in mPage, mNextpage and
 * maxPage, and face applications keep theirs in the fields ending in 2. getData empties the list
 * and requests page 1 of both. The load-more listener then asks for the next page of whichever
 * list still has pages. Each successful response appends its rows, so the order of rows depends on
 * which response arrives first.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.DoorCardTabInfoAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请钥匙卡,人脸
 */

public class ApplyDoorCardInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.iv_load)
    LoadView mLoadView;
    @BindView(R.id.lr_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_management_empty)
    ImageView mIvEmtry;

    private String mOpenId;
    private DoorCardTabInfoAdapter mDoorCardTabInfoAdapter;

    /**
     * These page counters track the owner application endpoint. They change only when a response
     * returns at least one row.
     */
    private int mPage = 1;
    private int mNextpage = 1;
    private String mRecordtotal;
    private int maxPage = 1;

    /**
     * These page counters track the face application endpoint, separately from the owner counters
     * above.
     */
    private int mPage2 = 1;
    private int mNextpage2 = 1;
    private int maxPage2 = 1;

    public final static int DOOR_APPLY = 0x11;

    @Override
    protected int getLayout() {
        return R.layout.activity_apply_door_card_info;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("认证申请");

        initRecyclerView();
        // The OpenId is read once from preferences. Every request in this class sends it.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));

        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //双击屏蔽
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                getData();
            }
        });
    }

    @Override
    protected void getData() {
        // The list is emptied before either request starts, because both responses only append
        // rows. Without this, a refresh would duplicate the old rows.
        mDoorCardTabInfoAdapter.setNewData(new ArrayList<BindingDoorEntity.DataBean.ResultBean>());
        hideRecyclerView();

        // Both first pages are requested at the same time. Only a response with rows makes the
        // list visible again.
        loadRecyclerData(1);
        loadRecyclerData2(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when request code 1 comes back with result code 3. Both numbers
        // must match the screen that is started for that result.
        if (requestCode == 1 && resultCode == 3) {//刷新数据
            getData();
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mDoorCardTabInfoAdapter = new DoorCardTabInfoAdapter(null);
        mDoorCardTabInfoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mDoorCardTabInfoAdapter.setEnableLoadMore(true);
        mDoorCardTabInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with mPage 1 and maxPage 3, owner page mNextpage is fetched. With
                // mPage2 1 and maxPage2 1, no face page is fetched. When both lists are behind
                // their last page, one trigger sends two requests.
                if (mPage < maxPage) {
                    loadMoreRecyclerData(mNextpage);
                }

                if (mPage2 < maxPage2) {
                    loadRecyclerData2(mNextpage2);
                }

                // loadMoreEnd is called only when both endpoints have reached their last page.
                // While either list still has pages, the footer stays active.
                if (mPage >= maxPage && mPage2 >= maxPage2) {
                    mDoorCardTabInfoAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mDoorCardTabInfoAdapter);
    }

    private void loadMoreRecyclerData(int nextpage) {
        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(nextpage), new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                // The adapter is checked for null before the response is used.
                if (mDoorCardTabInfoAdapter == null) return;//空,不处理
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(s, BindingDoorEntity.class);

                // A zero errno means success. Any other value marks the footer as failed, so the
                // user can retry.
                if (bindingDoorEntity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    // An empty page leaves every counter as it was. The footer is still completed,
                    // so a later scroll can ask for more.
                    if (result != null && result.size() > 0) {
                        mNextpage = bindingDoorEntity.getData().getNextpage();
                        mRecordtotal = bindingDoorEntity.getData().getRecordtotal();
                        mDoorCardTabInfoAdapter.addData(result);
                        maxPage = bindingDoorEntity.getData().getPagecount();
                        mPage = bindingDoorEntity.getData().getCurrentpage();
                    }

                    mDoorCardTabInfoAdapter.loadMoreComplete();
                } else {
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mDoorCardTabInfoAdapter != null) mDoorCardTabInfoAdapter.loadMoreFail();
            }
        });
    }

    private void loadRecyclerData(int nextpage) {
        // The loading indicator is started here, and it is also given to the callback.
        mLoadView.StartLoading();
        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(nextpage), new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("数据++");
                LogUtils.json(s);
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(s, BindingDoorEntity.class);

                if (bindingDoorEntity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    if (result != null && result.size() > 0) {
                        mNextpage = bindingDoorEntity.getData().getNextpage();
                        mRecordtotal = bindingDoorEntity.getData().getRecordtotal();
                        mDoorCardTabInfoAdapter.addData(result);
                        maxPage = bindingDoorEntity.getData().getPagecount();
                        mPage = bindingDoorEntity.getData().getCurrentpage();
                        // The list is shown only when the first owner page returns rows. Otherwise
                        // the empty image stays in place.
                        showRecyclerView();
                    }
                }
                if (mLoadView != null) mLoadView.StopLoading();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                // The list is hidden only if the face request has not already filled it. This way
                // one failed endpoint does not hide the other endpoint's rows.
                if (mDoorCardTabInfoAdapter.getData().isEmpty()) hideRecyclerView();
            }
        });
    }

    /**
     * This method loads both the first face page and every later face page. Because of this, it
     * also completes or fails the load-more footer.
     */
    private void loadRecyclerData2(int nextpage) {
        mLoadView.StartLoading();
        // No onError handler is overridden here, so failures go to CustomStringCallBack's own
        // handling.
        Networks.postFaceapplyList(mContext, mOpenId, String.valueOf(nextpage), new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(s, BindingDoorEntity.class);

                if (bindingDoorEntity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    if (result != null && result.size() > 0) {
                        mNextpage2 = bindingDoorEntity.getData().getNextpage();
                        maxPage2 = bindingDoorEntity.getData().getPagecount();
                        mPage2 = bindingDoorEntity.getData().getCurrentpage();

                        // Both branches append the rows. Only page 1 also makes the list visible,
                        // because later pages arrive when the list is already showing.
                        if (mPage2 > 1) {//多页加载更多处理
                            mDoorCardTabInfoAdapter.addData(result);
                        } else {//第一页进行刷新
                            mDoorCardTabInfoAdapter.addData(result);
                            showRecyclerView();
                        }
                    }

                    mDoorCardTabInfoAdapter.loadMoreComplete();
                } else {
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
                if (mLoadView != null) mLoadView.StopLoading();
            }
        });
    }

    private void showRecyclerView() {
        // These methods run from network callbacks, so the views are touched only while the
        // activity is neither destroyed nor finishing.
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIvEmtry.setVisibility(View.GONE);
        }
    }

    private void hideRecyclerView() {
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            mRecyclerView.setVisibility(View.GONE);
            mIvEmtry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The result is set before finish so that the calling screen receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        super.onBackPressedSupport();
    }
}
