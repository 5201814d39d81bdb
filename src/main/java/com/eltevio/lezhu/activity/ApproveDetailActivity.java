/*
 * Shows a paged list of the user's owner applications, with a button that opens face verification.
 * getData reads the OpenId and loads the first page, which replaces the adapter's contents. After
 * that, the load-more listener appends pages until the adapter holds as many rows as the server
 * reported in its total. An empty result or a failure on the first load shows the empty image
 * instead of the list.
 */
package com.eltevio.lezhu.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.ApproveDetailAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请详情
 */

public class ApproveDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_face_verification)
    TextView mTvFaceVerification;
    @BindView(R.id.lr_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_management_empty)
    ImageView mIvEmtry;

    private String mOpenId;
    private ApproveDetailAdapter mApproveDetailAdapter;

    /**
     * mPage is only read in this class, so every getData requests page 1.
     */
    private int mPage = 1;
    private int mNextpage = 1;
    /**
     * The server sends the record total as a string. The load-more check parses it.
     */
    private String mRecordtotal;

    public final static int DOOR_APPLY = 0x11;

    @Override
    protected int getLayout() {
        return R.layout.activity_approve_detail;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText(R.string.approve_detail);

        initRecyclerView();
    }

    @Override
    protected void getData() {
        // The OpenId is read before the first request, and the later load-more requests reuse it.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));

        loadRecyclerData(mPage);
    }

    @OnClick(R.id.tv_face_verification)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_face_verification://认证申请
                FaceVerificationActivity.invoke(this);
                break;
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mApproveDetailAdapter = new ApproveDetailAdapter(null);
        mApproveDetailAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mApproveDetailAdapter.setEnableLoadMore(true);
        // Load-more requests start from the mNextpage value set by the most recent response that
        // contained rows.
        mApproveDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreRecyclerData(mNextpage);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mApproveDetailAdapter);
    }

    private void loadMoreRecyclerData(int nextpage) {
        // This check needs mRecordtotal to hold a number, which a non-empty first load supplies;
        // Integer.parseInt throws on null or non-numeric text. Example: with a total of "25", 20
        // rows loaded means the next page is fetched, and 25 rows means the list is marked as
        // ended.
        if (mApproveDetailAdapter.getData().size() >= Integer.parseInt(mRecordtotal)) {
            mApproveDetailAdapter.loadMoreEnd();
            return;
        }
        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(nextpage), new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                if (mApproveDetailAdapter == null) return;//空,不处理
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(s, BindingDoorEntity.class);
                if (bindingDoorEntity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    if (result != null && result.size() > 0) {
                        mNextpage = bindingDoorEntity.getData().getNextpage();
                        mRecordtotal = bindingDoorEntity.getData().getRecordtotal();
                        mApproveDetailAdapter.addData(result);
                        mApproveDetailAdapter.loadMoreComplete();
                    } else {
                        // A successful but empty page also ends loading, even if the total has not
                        // been reached.
                        mApproveDetailAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-zero errno marks the footer as failed, so scrolling again can retry.
                    mApproveDetailAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mApproveDetailAdapter != null) mApproveDetailAdapter.loadMoreFail();
            }
        });
    }

    private void loadRecyclerData(int nextpage) {
        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(nextpage), new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                BindingDoorEntity bindingDoorEntity = new Gson().fromJson(s, BindingDoorEntity.class);
                if (bindingDoorEntity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = bindingDoorEntity.getData().getResult();
                    if (result != null && result.size() > 0) {
                        mNextpage = bindingDoorEntity.getData().getNextpage();
                        mRecordtotal = bindingDoorEntity.getData().getRecordtotal();
                        // setNewData replaces whatever rows were already there, so a reload never
                        // duplicates rows.
                        mApproveDetailAdapter.setNewData(result);
                        showRecyclerView();
                    } else {
                        // When the server returns no rows, or a non-zero errno, the empty image is
                        // shown instead of the list.
                        hideRecyclerView();
                    }
                } else {
                    hideRecyclerView();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                hideRecyclerView();
            }
        });
    }

    private void showRecyclerView() {
        // These methods run from network callbacks, so the views are changed only while the
        // activity is still alive.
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
        // The result is set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        super.onBackPressedSupport();
    }
}
