/*
 * Shows the notices for the openid passed in the starting intent and lets the user open each one.
 * getData() posts the request, parses the JSON reply with Gson, appends the results to
 * messageLists, and only then builds and installs the adapter. initView() sets the toolbar and
 * layout manager, starts the loading view, and installs the item click handler, which reads from
 * the same messageLists. A tap records the item's unique key as read, then opens either a web
 * page, when the item has a jump URL, or the detail screen with its title, content and time.
 */
package com.eltevio.lezhu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.MessageRecordAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.db.RealmHelper;
import com.eltevio.lezhu.entity.MessageRecordEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageRecordActivity extends BaseActivity {

    @BindView(R.id.iv_notification)
    ImageView mIvNotification;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_message_record)
    SwipeMenuRecyclerView mRvMessageRecord;
    @BindView(R.id.loading_view)
    LoadView mLoadingView;
    private String community_unique = "";
    private String openid = "";
    private int page = 1;
    /**
     * Shared by the network callback, which appends to it, and the click handler, which indexes it
     * by row position. The adapter is built over this same list, so positions match.
     */
    private List<MessageRecordEntity.DataBean.ResultBean> messageLists = new ArrayList<>();
    private MessageRecordAdapter mMessageRecordAdapter;
    private RealmHelper mRealmHelper;

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mRvMessageRecord.setLayoutManager(new LinearLayoutManager(mContext));
        mLoadingView.StartLoading();
        mRealmHelper = new RealmHelper(mContext);
        mRvMessageRecord.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //获取唯一标识，如果数据库中没有，则存入，如果存在则跳过
                if (!mRealmHelper.isReade(messageLists.get(position).getUnique())) {
                    mRealmHelper.insertRead(messageLists.get(position).getUnique());
                    // Re-binds every row after a new read record is stored. This is skipped when
                    // the key was already present.
                    mMessageRecordAdapter.notifyDataSetChanged();
                }
                // A non-empty jump URL takes precedence: the item opens in WebViewActivity with
                // isShow 0, and the detail screen is not used for it.
                if (!TextUtils.isEmpty(messageLists.get(position).getJump_url())) {
                    if (!messageLists.get(position).getJump_url().equals("")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", messageLists.get(position).getJump_url());
                        intent.putExtra("title", "消息记录");
                        intent.putExtra("isShow", 0);
                        startActivity(intent);
                    }
                } else {
                    // Each extra falls back to an empty string when the field is null or empty, so
                    // the detail screen always receives all three keys.
                    Intent intent = new Intent(mContext, MessageDetailsActivity.class);
                    if (!TextUtils.isEmpty(messageLists.get(position).getTitle())) {
                        intent.putExtra("title", messageLists.get(position).getTitle());
                    } else {
                        intent.putExtra("title", "");
                    }
                    if (!TextUtils.isEmpty(messageLists.get(position).getContents())) {
                        intent.putExtra("content", messageLists.get(position).getContents());
                    } else {
                        intent.putExtra("content", "");
                    }
                    if (!TextUtils.isEmpty(messageLists.get(position).getIssue_time())) {
                        intent.putExtra("time", messageLists.get(position).getIssue_time());
                    } else {
                        intent.putExtra("time", "");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void getData() {
        // openid comes only from the intent. If the extra is absent, getStringExtra returns null
        // and that null is passed to the request.
        openid = getIntent().getStringExtra("openid");
        Networks.postNoticeList(mContext, openid, "", "", new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A non-JSON reply skips parsing and leaves the list empty, but still reaches the
                // loading-view stop below.
                if (RequestUtil.isJson(s)) {
                    MessageRecordEntity messageRecordEntity = new Gson().fromJson(s, MessageRecordEntity.class);
                    if (messageRecordEntity.getErrno() == 0) {
                        if (messageRecordEntity.getData() != null) {
                            // Results are appended rather than replacing the list, and a new
                            // adapter is created over the same list each time.
                            messageLists.addAll(messageRecordEntity.getData().getResult());
                            mMessageRecordAdapter = new MessageRecordAdapter(mContext, R.layout.item_message_record, messageLists);
                            // The view fields are null after unbinding, so a reply that arrives
                            // late skips the view updates.
                            if (mRvMessageRecord != null) {
                                mRvMessageRecord.setAdapter(mMessageRecordAdapter);
                            }
                        }
                    } else {
                        // Any nonzero errno only shows a generic error toast, and the list is left
                        // unchanged.
                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                    }
                }
                if (mLoadingView != null) {
                    mLoadingView.StopLoading();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_message_record;
    }
}
