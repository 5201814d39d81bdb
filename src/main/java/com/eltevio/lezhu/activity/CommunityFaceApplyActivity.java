/*
 * Shows two lists for the community whose id arrives in the "community_unique" intent extra. Tab 0
 * is a paged list of face applications loaded by loadRecyclerData2 into mDoorCardTabInfoAdapter.
 * Tab 1 is an unpaged list of order records loaded by getorderRecord into payRecordAdapter. Both
 * tabs share one RecyclerView: tapping a tab swaps the adapter, records the choice in mIndex and
 * calls refresh, which reloads whichever tab is active. getData reads the OpenId that every
 * request sends, and the paging fields are written by each face-list response and read by the
 * load-more listener.
 */
package com.eltevio.lezhu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.DoorCardTabInfoAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.entity.OrderRecordEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CommunityFaceApplyActivity extends BaseActivity {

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
    /**
     * Adapter for tab 0. Pages are appended to it, so it must be emptied before page 1 is
     * requested again.
     */
    private DoorCardTabInfoAdapter mDoorCardTabInfoAdapter;
    /**
     * Adapter for tab 1. Each successful non-empty order load replaces its whole content.
     */
    private PayRecordAdapter payRecordAdapter;
    /**
     * Set in getData from SPUtil. It falls back to the string form of the "" default when nothing
     * is stored.
     */
    private String mOpenId;
    /**
     * Current page, next page and page count, copied from the last non-empty face-list response.
     * All three start at 1, so load-more ends at once until a response raises maxPage2.
     */
    private int mPage2 = 1;
    private int mNextpage2 = 1;
    private int maxPage2 = 1;
    /**
     * These two tab labels are looked up with findViewById in initView, not bound by annotation
     * like the fields above.
     */
    TextView tv_apply_record;
    TextView tv_pay_record;
    private int mIndex = 0;//0记录，1订单

    @Override
    protected int getLayout() {
        return R.layout.activity_community_face_apply;
    }

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("小区人脸申请");
        tv_apply_record = findViewById(R.id.tv_apply_record);
        tv_pay_record = findViewById(R.id.tv_pay_record);
        tv_apply_record.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // Drops rapid repeated taps. Tapping the tab that is already active returns before
                // anything is reloaded.
                if (FastClickUtil.isFastClick()) return;
                if (mIndex == 0) {
                    return;
                }
                mIndex = 0;
                // The active tab is drawn in colorPrimary and the other in grey.
                tv_apply_record.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_pay_record.setTextColor(Color.parseColor("#9f9f9f"));
                // The adapter is swapped before refresh, so the reloaded data lands in the list
                // that is now visible.
                mRecyclerView.setAdapter(mDoorCardTabInfoAdapter);
                refresh();
            }
        });
        tv_pay_record.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClick()) return;
                if (mIndex == 1) {
                    return;
                }
                mIndex = 1;
                tv_pay_record.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_apply_record.setTextColor(Color.parseColor("#9f9f9f"));
                mRecyclerView.setAdapter(payRecordAdapter);
                refresh();

            }
        });

        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastClick()) return;
                // Reloads only the tab that mIndex selects.
                refresh();
            }
        });


        initRecyclerView();
    }

    /**
     * Hides the list and shows the empty image first; only a successful non-empty response shows
     * the list again. Tab 0 is cleared and restarted at page 1 because its loader appends with
     * addData, so page 1 would otherwise appear twice. Tab 1 needs no clearing because its loader
     * replaces the data.
     */
    private void refresh() {
        hideRecyclerView();
        if (mIndex == 0) {
            mDoorCardTabInfoAdapter.setNewData(new ArrayList<>());
            loadRecyclerData2(1);
        } else {
            getorderRecord();
        }
    }


    @Override
    protected void getData() {
        // Read before any request is sent, because both loaders pass mOpenId to the server.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        // Cleared for the same append reason as in refresh. onActivityResult also routes through
        // here for a full reload.
        mDoorCardTabInfoAdapter.setNewData(new ArrayList<>());
        hideRecyclerView();
        loadRecyclerData2(1);
    }

    private void RecyclerViewSetAdapter(int index) {
        mRecyclerView.setAdapter(null);

    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mDoorCardTabInfoAdapter = new DoorCardTabInfoAdapter(null);
        mDoorCardTabInfoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The listener is tied to mRecyclerView and fires when the list is scrolled to its end.
        mDoorCardTabInfoAdapter.setEnableLoadMore(true);
        mDoorCardTabInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after a response with currentpage 2 and pagecount 3, the next trigger
                // requests mNextpage2. Once a response sets mPage2 to 3, the second check calls
                // loadMoreEnd. The request is asynchronous, so the second check still sees the old
                // values on the trigger that sent it.
                if (mPage2 < maxPage2) {
                    loadRecyclerData2(mNextpage2);
                }
                if (mPage2 >= maxPage2) {
                    mDoorCardTabInfoAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mDoorCardTabInfoAdapter);

        // Created here but attached to the RecyclerView only when the order tab is chosen.
        payRecordAdapter = new PayRecordAdapter(mContext);
    }

    //小区人脸订单记录
    private void getorderRecord() {
        // The community id is read from the intent on each call and is null if the extra is
        // absent.
        mLoadView.StartLoading();
        String communityunique = getIntent().getStringExtra("community_unique");
        Networks.orderRecord(mContext, mOpenId, communityunique, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                OrderRecordEntity entity = new Gson().fromJson(s, OrderRecordEntity.class);
                if (entity.getErrno() == 0) {
                    List<OrderRecordEntity.DataBean> data = entity.getData();
                    // A success with null or empty data leaves the list hidden and the adapter
                    // content unchanged.
                    if (data != null && data.size() > 0) {
                        showRecyclerView();
                        payRecordAdapter.setNewData(data);
                    }
                } else if (entity.getErrno() == 30203) {
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + entity.getErrno());
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // For any other error code, the server message is shown with the code; the
                    // code alone is shown when the message is empty.
                    if (TextUtils.isEmpty(entity.getMsg()))
                        ToastUtil.showShort(mContext, "未知错误：" + entity.getErrno());
                    else
                        ToastUtil.showShort(mContext, entity.getErrno() + ":" + entity.getMsg());
                }
                // mLoadView is null-checked because unbind in the binding class sets it to null,
                // and the response can arrive after that.
                if (mLoadView != null) {
                    mLoadView.StopLoading();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取小区人脸申请列表
     *
     * @param Tag 页码
     */
    private void loadRecyclerData2(final int Tag) {
        // Starts the spinner, then sends the page number as a string together with the OpenId and
        // the community id from the intent.
        mLoadView.StartLoading();
        String communityunique = getIntent().getStringExtra("community_unique");
        Networks.postCommunityFaceapplyList(mContext, mOpenId, String.valueOf(Tag), communityunique, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                BindingDoorEntity mData = new Gson().fromJson(s, BindingDoorEntity.class);
                if (mData.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> datalist = mData.getData().getResult();
                    // An empty or null page leaves the three paging fields unchanged, so load-more
                    // keeps the previous limits.
                    if (datalist != null) {
                        if (datalist.size() > 0) {
                            mNextpage2 = mData.getData().getNextpage();
                            maxPage2 = mData.getData().getPagecount();
                            mPage2 = mData.getData().getCurrentpage();
                            // Both branches append. Only the first page also makes the list
                            // visible, because refresh hid it.
                            if (mPage2 > 1) {
                                mDoorCardTabInfoAdapter.addData(datalist);
                            } else {
                                mDoorCardTabInfoAdapter.addData(datalist);
                                showRecyclerView();
                            }
                        }
                    }
                    // loadMoreComplete lets the listener fire again. A non-zero errno marks
                    // load-more as failed instead.
                    mDoorCardTabInfoAdapter.loadMoreComplete();
                } else {
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
                if (mLoadView != null)
                    mLoadView.StopLoading();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Adds a network-problem toast after the base callback has handled the error.
                ToastUtil.showShort(mContext, "当前网络出现问题！");
            }
        });
    }

    private void showRecyclerView() {
        // A late callback can arrive while the activity is finishing or already destroyed; in that
        // case the visibility is left alone.
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mIvEmtry.setVisibility(View.GONE);
    }

    private void hideRecyclerView() {
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mIvEmtry.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 triggers a full reload of the face list.
        if (requestCode == 1 && resultCode == 3) {
            getData();
        }

    }

    @Override
    public void onBackPressedSupport() {
        // Reports RESULT_OK to the caller before the activity closes.
        setResult(RESULT_OK);
        finish();
        super.onBackPressedSupport();
    }

    /**
     * Fills one order row per OrderRecordEntity.DataBean, using the item_pay_list layout.
     */
    public class PayRecordAdapter extends BaseQuickAdapter<OrderRecordEntity.DataBean, BaseViewHolder> {


        public PayRecordAdapter(Context context) {
            super(R.layout.item_pay_list);
        }


        @Override
        protected void convert(BaseViewHolder holder, OrderRecordEntity.DataBean item) {
            holder.setText(R.id.tv_order_id, "订单号：" + item.getOrderid());
            holder.setText(R.id.tv_commname, "" + item.getCommname());
            holder.setText(R.id.tv_price, "" + item.getPrice());
            // Times are treated as epoch seconds and multiplied by 1000 into milliseconds, for
            // example 1500000000 becomes 1500000000000. The creation time is used when the pay
            // time is empty. parseLong throws on non-numeric text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (TextUtils.isEmpty(item.getPaytime())) {
                //无支付时间，用创建时间
                holder.setText(R.id.tv_order_time, "" + sdf.format(Long.parseLong(String.valueOf(item.getAddtime())) * 1000));
            } else {
                holder.setText(R.id.tv_order_time, "" + sdf.format(Long.parseLong(String.valueOf(item.getPaytime())) * 1000));
            }

            // Only pay-way codes "1" and "2" set a label; any other value leaves the view's text
            // unchanged.
            if (("1").equals(item.getPayway())) {
                holder.setText(R.id.tv_payway, "微信支付");
            } else if (("2").equals(item.getPayway())) {
                holder.setText(R.id.tv_payway, "支付宝支付");
            }

            // Status codes "0", "1" and "2" map to unpaid, paid and failed. Other values leave the
            // text as it was.
            if (("0").equals(item.getStatus())) {
                holder.setText(R.id.tv_status, "未支付");
            } else if (("1").equals(item.getStatus())) {
                holder.setText(R.id.tv_status, "已支付");
            } else if (("2").equals(item.getStatus())) {
                holder.setText(R.id.tv_status, "支付失败");
            }
        }
    }
}
