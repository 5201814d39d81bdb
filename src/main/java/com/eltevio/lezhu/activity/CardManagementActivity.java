/*
 * Decides where a signed-in user goes and lists their pending applications. getData and every
 * onRestart call getProperty with the stored OpenId. Depending on errno it opens MainActivity,
 * opens LoginActivity, or continues to checkApply. checkApply rebuilds the RecyclerView and
 * requests the first page of two feeds, owner applications and face-recognition applications, into
 * one shared DoorCardTabInfoAdapter. Each feed keeps its own page counters, and load-more asks for
 * the next page of any feed with pages left. Back or the break key asks whether to log out, and
 * confirming posts a logout and finishes the screen.
 */
package com.eltevio.lezhu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.CardManagementAdapter;
import com.eltevio.lezhu.adapter.DoorCardTabInfoAdapter;
import com.eltevio.lezhu.adapter.decoration.CardViewItemDecortion;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.BindingDoorEntity;
import com.eltevio.lezhu.entity.CheckEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片管理
 */
public class CardManagementActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.lr_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.iv_load)
    LoadView mLoadView;
    @BindView(R.id.iv_management_empty)
    ImageView mIvManagementEmpty;
    @BindView(R.id.btn_add_card)
    Button mBtnAddCard;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;


    /**
     * Both are read from SPUtil in getData; openid drives the property check and logout, while
     * mark is sent only with the logout request.
     */
    private String mark = "";
    private String openid = "";
    private CardManagementAdapter mManagementAdapter;
    /**
     * Set by checkApply: filled when room is 0, null when errno is neither 0 nor 30203; room 1 or
     * other room values leave it unchanged.
     */
    private List<CheckEntity.ChildDataBean> mChildData;
    private DoorCardTabInfoAdapter mDoorCardTabInfoAdapter;
    /**
     * Owner-application paging: the page last shown, the page to request next, and the total page
     * count, all copied from a response that had results. Starting at 1 with maxPage 1 means
     * load-more asks for nothing until a response reports more pages.
     */
    private int mPage = 1;
    private int mNextpage = 1;
    private int maxPage = 1;
    /**
     * Holds the same stored value as openid; the list requests use this copy.
     */
    private String mOpenId;
    private String mRecordtotal;

    /**
     * Face-recognition paging, kept apart from the owner counters so each feed can run out of
     * pages on its own.
     */
    private int mPage2 = 1;
    private int mNextpage2 = 1;
    private int maxPage2 = 1;

    @Override
    protected void initView() {
        // The title is set here because the toolbar is given an empty title.
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("认证申请");
    }


    @Override
    protected void getData() {
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        mark = String.valueOf(SPUtil.get(mContext, "user-mark", ""));
        openid = String.valueOf(SPUtil.get(mContext, "OpenId", ""));

        // Lets the user repeat the property check by hand; taps that FastClickUtil reports as fast
        // are dropped, so quick repeats do not send several requests.
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }

                getProperty(openid);

            }
        });
        getProperty(openid);


    }

    /**
     * Errno 0 opens MainActivity without finishing this screen, 40800 continues to checkApply, and
     * 30203 shows a re-login toast and opens LoginActivity. Any other errno, or a body that is not
     * JSON, leaves the screen unchanged.
     */
    private void getProperty(final String openId) {

        Networks.postCredentialProperty(mContext, openId, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("errno") == 0) {
                        startActivity(new Intent(mContext, MainActivity.class));
                    } else if (jsonObject.getInt("errno") == 40800) {
                        checkApply(openId);
                    } else if(jsonObject.getInt("errno") == 30203){
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ "  + jsonObject.getInt("errno"));
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });


    }

    /**
     * The loading view is started here and handed to the callback, which stops it after the
     * response is handled.
     */
    private void checkApply(final String openId) {
        mLoadView.StartLoading();
        Networks.postOwnersApply(mContext, openId, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                try {
                    LogUtils.json(json);
                    JSONObject jsonObject = new JSONObject(json);
                    CheckEntity entity = CheckEntity.parse(jsonObject);
                    if (entity.getErrno() == 0) {
                        // room 0 keeps the returned child list, and room 1 leaves for
                        // MainActivity; the lists below are rebuilt either way.
                        int room = entity.getData().room;
                        if (room == 0) {
                            mChildData = entity.getData().getData();
                        } else if (room == 1) {
                            startActivity(new Intent(mContext, MainActivity.class));
                        }

                    } else if (entity.getErrno() == 30203) {
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + entity.getErrno());
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        //暂无数据情况给他置空
                        mChildData = null;
                    }
                    // Runs after every parsed response, errors included, and builds a new adapter
                    // each time, so a repeated check starts from an empty list instead of
                    // appending duplicates to the old one.
                    initRecyclerView();

                    // The adapter was created with null data, so this gives it an empty list that
                    // the first-page responses can append to.
                    mDoorCardTabInfoAdapter.setNewData(new ArrayList<BindingDoorEntity.DataBean.ResultBean>());
                    // Both first pages are requested together, and their items are appended in
                    // whatever order the responses arrive, so owner and face entries can
                    // interleave.
                    loadRecyclerData(1);
                    loadRecyclerData2(1);
                    if (mLoadView != null)
                        mLoadView.StopLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Shows mChildData through CardManagementAdapter, or the empty image when it is null or empty.
     * The adapter, layout manager and item decoration are created only once, so later calls reuse
     * the first data list and do not stack decorations.
     */
    private void initRecycler() {
        if (mChildData == null || mChildData.size() <= 0) {
            mRecycler.setVisibility(View.GONE);
            mIvManagementEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mRecycler.setVisibility(View.VISIBLE);
        mIvManagementEmpty.setVisibility(View.GONE);
        if (mManagementAdapter == null) {
            mManagementAdapter = new CardManagementAdapter(mContext, mChildData);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecycler.addItemDecoration(new CardViewItemDecortion());
            mRecycler.setLayoutManager(layoutManager);
        }

        mRecycler.setAdapter(mManagementAdapter);

    }

    private void initRecyclerView() {

        // Each call makes a new layout manager and adapter, which drops any paging state the
        // previous adapter held.
        mRecycler.setHasFixedSize(true);
        //创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        //给RecyclerView设置布局管理器
        mRecycler.setLayoutManager(layoutManager);
        mDoorCardTabInfoAdapter = new DoorCardTabInfoAdapter(null);
        mDoorCardTabInfoAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mDoorCardTabInfoAdapter.setEnableLoadMore(true);
        // One load-more event can request the next page of both feeds. For example, with maxPage
        // 3, mPage 1 and maxPage2 1, mPage2 1, only the owner feed asks for mNextpage; once mPage
        // reaches 3, the next event calls loadMoreEnd.
        mDoorCardTabInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mPage < maxPage) {
                    loadMoreRecyclerData(mNextpage);

                }
                if (mPage2 < maxPage2) {
                    loadRecyclerData2(mNextpage2);
                }
                if (mPage>=maxPage&&mPage2>=maxPage2){
                    mDoorCardTabInfoAdapter.loadMoreEnd();
                }


            }
        }, mRecycler);
        mRecycler.setAdapter(mDoorCardTabInfoAdapter);
    }

    /**
     * Returning from AddDoorCardActivity triggers onRestart, which re-runs the property check and
     * rebuilds the lists.
     */
    @OnClick(R.id.btn_add_card)
    public void onViewClicked() {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        startActivity(new Intent(mContext, AddDoorCardActivity.class));
    }

    /**
     * 退出登录
     */
    private void LoginOut() {

        // Errno 0 also removes user-mark from SPUtil. Every errno branch opens LoginActivity, with
        // a toast that depends on the code, except 30203, which shows none.
        Networks.postLoginOut(mContext, openid, mark, new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("errno") == 0) {
                        ToastUtil.showShort(mContext, "您已退出登录！");
                        SPUtil.remove(mContext, "user-mark");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else if (jsonObject.getInt("errno") == 30200) {

                        ToastUtil.showShort(mContext, "您的账号已下线" + jsonObject.getInt("errno"));
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    else if (jsonObject.getInt("errno") == 30203) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after any outcome, including a body that fails to parse, so this screen
                // always closes once the request succeeds at the transport level.
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key is read from the event, not the keyCode parameter; the break key gets the same
        // logout confirmation as back, and other keys keep their default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BREAK) {
            onBackPressedSupport();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressedSupport() {

        // Back never leaves the screen directly: only the positive button logs out, and the
        // negative one just closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("是否退出登录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginOut();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

    /**
     * Fetches a later owner page without the loading view. It returns early if the adapter is
     * gone, updates the counters only when results arrive, and marks load-more complete on any
     * errno 0 and failed otherwise.
     */
    private void loadMoreRecyclerData(int pageNum) {


        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(pageNum), new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtils.json(json);
                if (mDoorCardTabInfoAdapter == null) {
                    return;
                }

                BindingDoorEntity entity = new Gson().fromJson(json, BindingDoorEntity.class);
                if (entity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = entity.getData().getResult();
                    if (result != null&&result.size()>0) {
                        mNextpage = entity.getData().getNextpage();
                        mRecordtotal = entity.getData().getRecordtotal();
                        mDoorCardTabInfoAdapter.addData(result);
                        maxPage = entity.getData().getPagecount();
                        mPage = entity.getData().getCurrentpage();

                    }
                    mDoorCardTabInfoAdapter.loadMoreComplete();
                }else{
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (mDoorCardTabInfoAdapter != null) {
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * 业主申请
     */
    private void loadRecyclerData(int pageNum) {
        mLoadView.StartLoading();
        Networks.postOwnersapplyList(mContext, mOpenId, String.valueOf(pageNum), new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtils.e("数据++");
                LogUtils.json(json);
                BindingDoorEntity entity = new Gson().fromJson(json, BindingDoorEntity.class);
                if (entity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = entity.getData().getResult();
                    if (result != null&&result.size()>0) {
                        // Any non-empty result from either feed hides the empty image.
                        mIvManagementEmpty.setVisibility(View.GONE);
                        mNextpage = entity.getData().getNextpage();
                        mRecordtotal = entity.getData().getRecordtotal();
                        mDoorCardTabInfoAdapter.addData(result);
                        maxPage = entity.getData().getPagecount();
                        mPage = entity.getData().getCurrentpage();

                    }
                } else if(entity.getErrno() == 30203){
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ "  + entity.getErrno());
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                if (mLoadView != null)
                    mLoadView.StopLoading();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
            }
        });

    }

    /**
     * 人脸识别
     */
    private void loadRecyclerData2(int pageNum) {
        mLoadView.StartLoading();
        Networks.postFaceapplyList(mContext, mOpenId, String.valueOf(pageNum), new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                LogUtils.json(json);
                BindingDoorEntity entity = new Gson().fromJson(json, BindingDoorEntity.class);
                if (entity.getErrno() == 0) {
                    List<BindingDoorEntity.DataBean.ResultBean> result = entity.getData().getResult();
                    if (result != null&&result.size()>0) {
                        mIvManagementEmpty.setVisibility(View.GONE);
                        mNextpage2 = entity.getData().getNextpage();
                        maxPage2 = entity.getData().getPagecount();
                        mPage2 = entity.getData().getCurrentpage();
                        // Whatever the page number, results are appended after the items already
                        // shown.
                        if (mPage2 > 1) {
                            mDoorCardTabInfoAdapter.addData(result);
                        } else {
                            mDoorCardTabInfoAdapter.addData(result);
                        }

                    }
                    mDoorCardTabInfoAdapter.loadMoreComplete();
                } else if(entity.getErrno() == 30203){
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ "  + entity.getErrno());
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    // Errno 30203 goes to login without ending the load-more state; other nonzero
                    // codes mark load-more as failed.
                    mDoorCardTabInfoAdapter.loadMoreFail();
                }
                if (mLoadView != null)
                    mLoadView.StopLoading();

            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_card_management;
    }

    @Override
    protected void onRestart() {
        // Each return to this screen repeats the property check, which can move on to MainActivity
        // or rebuild both lists.
        super.onRestart();
        getProperty(openid);
    }
}
