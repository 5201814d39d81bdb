/*
 * Shows the signed-in user's face record and a list of community housing rows with their
 * face-recognition status. From there the user can open face management, re-upload a face photo or
 * open a community's application screen. getData runs two requests with the OpenId read in
 * initView: qstOwner fills the list and qstFace fills the name and avatar. Rows are typed 0
 * (applied and bound) or 1 (everything else) through multiTypeDelegate, and only type 0 rows get
 * the swipe menu. Child screens start with request code 2, and a return with result code 3 reloads
 * both requests.
 */
package com.eltevio.lezhu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.QstOwnerEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.FastClickUtil;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.CircleImageView;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindingFaceActivity extends BaseActivity {
    @BindView(R.id.iv_load)
    LoadView mLoadView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_face_housing_list)
    SwipeMenuRecyclerView mRvDoorList;
    private byte[] mTakePhoto;
    private String mOpenId;
    private int mPosition;
    private int mPage = 1;
    private int mSize = 10;
    private int mNextpage = 0;
    private int maxPage = 0;
    @BindView(R.id.civ_header_one)
    CircleImageView circleImageView;
    @BindView(R.id.user_name)
    TextView user_name;
    /**
     * Created in initView; holds the full list from the last successful qstOwner reply.
     */
    FaceHousingAdapter faceHousingAdapter;
    /**
     * Sent as the "type" extra to FaceVerificationActivity by both re-upload paths, the row button
     * and the swipe menu.
     */
    static final String REUPLOAD = "reupload_face";
    /**
     * Decides each row's type from its data. For example, applystatus "1" with a non-empty
     * apply_unique gives 0; applystatus "1" with an empty apply_unique gives 1; applystatus "0" or
     * null gives 1, since "1".equals never throws on null.
     */
    MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate<QstOwnerEntity.DataBean>() {
        @Override
        protected int getItemType(QstOwnerEntity.DataBean dataBean) {
            if (!"1".equals(dataBean.getApplystatus())) {//未申请
                return 1;
            } else {
                //已申请, 已绑定房屋
                if (!TextUtils.isEmpty(dataBean.getApply_unique())) {
                    return 0;
                } else {//已申请，未绑定
                    return 1;
                }
            }
        }
    };

    @Override
    protected void initView() {
        // The OpenId is read once here and reused by both requests for the whole life of the
        // screen.
        mOpenId = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("绑定人脸识别");
        faceHousingAdapter = new FaceHousingAdapter(this);
        mRvDoorList.setLayoutManager(new LinearLayoutManager(mContext));
        // The creator and the click listener must be set before the adapter so that rows built by
        // the adapter get their swipe menus.
        mRvDoorList.setSwipeMenuCreator(mSwipeMenuCreator);
        mRvDoorList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRvDoorList.setAdapter(faceHousingAdapter);
        // Both types inflate the same layout; the type only lets mSwipeMenuCreator give a menu to
        // type 0 rows.
        multiTypeDelegate.registerItemType(0, R.layout.item_face_housing);
        multiTypeDelegate.registerItemType(1, R.layout.item_face_housing);
        faceHousingAdapter.setMultiTypeDelegate(multiTypeDelegate);

        findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtil makes rapid taps return early, so one tap starts only one pair of
                // requests.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                //刷新
                getData();
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_binding_face;
    }

    @Override
    protected void getData() {
        // Reloads the whole list and then the user header; each call starts the loading view on
        // its own.
        loadRecyclerData(1);
        getUserInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used by every child screen started here. Only result code 3 reloads,
        // so backing out with any other result keeps the current list.
        if (requestCode == 2 && resultCode == 3) {
            getData();
        }
    }

    private void getUserInfo() {
        // Both callbacks take mLoadView through CustomStringCallBack; onSuccess here does not stop
        // it itself.
        mLoadView.StartLoading();
        Networks.qstFace(mContext, mOpenId, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the first element of data is used. A missing key, an empty array or any
                    // other parse error lands in the catch and leaves the header unchanged.
                    if (jsonObject.getInt("errno") == 0) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        JSONObject object = (JSONObject) array.get(0);
                        String objects = object.getString("face");
                        user_name.setText("" + object.getString("qst_faceid"));
                        // Takes the first comma-separated piece of the face value, keeps the text
                        // between its first and last double quote, and turns spaces into '+'. For
                        // example, ["ab cd","ef"] gives the piece ["ab cd" and then the path
                        // ab+cd, which Glide loads into the avatar.
                        String faceStrs = objects.split(",")[0];
                        String faceStr = "";
                        // Without a pair of quotes in that piece, no image is loaded and the old
                        // avatar stays.
                        if (faceStrs.indexOf("\"") >= 0 && faceStrs.lastIndexOf("\"") > 0) {
                            faceStr = faceStrs.substring(faceStrs.indexOf("\"") + 1, faceStrs.lastIndexOf("\""));
                            faceStr = faceStr.replace(" ", "+");
                            Glide.with(getApplicationContext()).load(faceStr).into(circleImageView);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The super call runs first so CustomStringCallBack can do its shared error
                // handling before the toast.
                ToastUtil.showShort(mContext, "当前网络出现问题！");
            }
        });

    }


    private void loadRecyclerData(int page) {
        mLoadView.StartLoading();
        Networks.qstOwner(mContext, mOpenId, new CustomStringCallBack(mContext, mLoadView) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.json(s);
                // Gson maps the whole reply onto QstOwnerEntity; errno picks one of three
                // outcomes.
                QstOwnerEntity qstOwnerEntity = new Gson().fromJson(s,QstOwnerEntity.class);
                if (qstOwnerEntity.getErrno() == 0) {
                    // setNewData replaces the whole list rather than appending, so each reload
                    // shows exactly the rows of the latest reply.
                    faceHousingAdapter.setNewData(qstOwnerEntity.getData());
                    faceHousingAdapter.loadMoreComplete();
                } else if (qstOwnerEntity.getErrno() == 30203) {
                    ToastUtil.showShort(mContext, "您的账号已下线，请重新登录！ " + qstOwnerEntity.getErrno());
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Any other errno keeps the old rows, marks loading as failed, and shows msg,
                    // or the bare code when msg is empty.
                    faceHousingAdapter.loadMoreFail();
                    if (TextUtils.isEmpty(qstOwnerEntity.getMsg())) {
                        ToastUtil.showShort(mContext, "未知错误：" + qstOwnerEntity.getErrno());
                    } else {
                        ToastUtil.showShort(mContext, qstOwnerEntity.getErrno() + ":" + qstOwnerEntity.getMsg());
                    }
                }

                // The null check covers a reply that arrives after unbind has set mLoadView to
                // null.
                if (mLoadView != null) {
                    mLoadView.StopLoading();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showShort(mContext, "当前网络出现问题！");
                if (mLoadView != null) {
                    mLoadView.StopLoading();
                }
            }
        });
    }


    /**
     * Fills one row per DataBean; context is the activity, passed in from initView.
     */
    private class FaceHousingAdapter extends BaseQuickAdapter<QstOwnerEntity.DataBean,BaseViewHolder> {
        Context context;

        public FaceHousingAdapter(Context context) {
            super(R.layout.item_face_housing);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final QstOwnerEntity.DataBean item) {
            // Rows are recycled, so all four status views are hidden first and then at most one is
            // shown for this item.
            helper.getView(R.id.bt_opening_face).setVisibility(View.GONE);//开通人脸识别按钮
            helper.getView(R.id.tv_status).setVisibility(View.GONE);// 等待审核通过 按钮
            helper.getView(R.id.ll_through).setVisibility(View.GONE);// 人脸识别表布局
            helper.getView(R.id.bt_reupload_face).setVisibility(View.GONE);// 重新上传人脸照片布局

            helper.setText(R.id.tv_community_name, "" + item.getCommunity().getName());

            // applystatus "0" shows the re-upload button. "1" with no apply_unique shows the
            // waiting text. "1" with apply_unique shows the open button for paystatus "0" or the
            // face table for paystatus "1". Any other value shows none of them.
            if ("0".equals(item.getApplystatus())) {//未申请
                helper.getView(R.id.bt_reupload_face).setVisibility(View.VISIBLE);// 重新上传人脸照片布局
            } else if ("1".equals(item.getApplystatus())) {//已申请
                if (TextUtils.isEmpty(item.getApply_unique())) {//未绑定
                    helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);// 等待审核通过 按钮
                    helper.setText(R.id.tv_status, "等待审核通过");
                } else {//已绑定
                    if ("0".equals(item.getPaystatus())) {//未开通人脸识别
                        helper.getView(R.id.bt_opening_face).setVisibility(View.VISIBLE);
                    } else if ("1".equals(item.getPaystatus())) {//已开通
                        helper.getView(R.id.ll_through).setVisibility(View.VISIBLE);// 人脸识别表布局
                    }
                }
            }

            //右箭头所有点击事件
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()){
                        return;
                    }
                    Intent intent = new Intent(context, FaceManageActivity.class);
                    intent.putExtra("community_unique", item.getCommunity().getTowns_sequence());
                    intent.putExtra("apply_unique", item.getApply_unique());
                    intent.putExtra("community_name" , item.getCommunity().getName());
                    startActivityForResult(intent, 2);
                }
            };

            // Listeners are set on every bind whether or not the view is visible; a hidden view
            // simply gets no taps.
            helper.getView(R.id.bt_opening_face).setOnClickListener(onClickListener);//开通人脸识别按钮
            helper.getView(R.id.ll_through).setOnClickListener(onClickListener);// 人脸识别表布局

            //重新上传人脸照片布局
            helper.getView(R.id.bt_reupload_face).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()){
                        return;
                    }
                    // The community's towns_sequence is sent as owner_unique, with request code 2
                    // so a result of 3 reloads the list.
                    Intent intent = new Intent(BindingFaceActivity.this, FaceVerificationActivity.class);
                    intent.putExtra("owner_unique", item.getCommunity().getTowns_sequence());
                    intent.putExtra("type", REUPLOAD);
                    startActivityForResult(intent, 2);
                }
            });

            helper.getView(R.id.tv_community_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()){
                        return;
                    }
                    // Started without a result code, so coming back from this screen does not
                    // reload anything.
                    Intent intent = new Intent(context, CommunityFaceApplyActivity.class);
                    intent.putExtra("community_unique", item.getCommunity().getTowns_sequence());
                    startActivity(intent);
                }
            });

        }
    }

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, then the row is looked up by its current adapter position
            // in the adapter's list.
            menuBridge.closeMenu();
            QstOwnerEntity.DataBean dataBean = faceHousingAdapter.getData().get(menuBridge.getAdapterPosition());
            Intent intent = new Intent(BindingFaceActivity.this, FaceVerificationActivity.class);
            intent.putExtra("owner_unique", dataBean.getCommunity().getTowns_sequence());
            intent.putExtra("type", REUPLOAD);
            startActivityForResult(intent, 2);
        }
    };

    // 仅类型 0 的条目显示“更新人脸”菜单
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        // viewType comes from multiTypeDelegate. Type 1 rows get empty menus, so swiping them
        // reveals nothing.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            switch (viewType){
                case 0:{
                    // The width comes from a dimension resource and MATCH_PARENT makes the item as
                    // tall as the row.
                    int width = getResources().getDimensionPixelSize(R.dimen.delete_menu_width);
                    SwipeMenuItem modifyItem = new SwipeMenuItem(mContext)
                        .setBackground(R.mipmap.swipemenu_bg)
                        .setText("更新人脸")
                        .setTextSize(16)
                        .setTextColorResource(R.color.white)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(modifyItem);
                }
                    break;
                default:{

                }
                    break;
            }
        }
    };


    /**
     * Reached through the binding's debouncing listener. Only the second text also checks
     * FastClickUtil before opening its screen.
     */
    @OnClick({R.id.tv_face_verification, R.id.tv_face_verification2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_face_verification:
                FaceVerificationActivity.invoke(this);//人脸实名认证
                break;
            case R.id.tv_face_verification2://查看已认证人脸
                if (FastClickUtil.isFastClick()){
                    return;
                }
                SeeAFaceActivity.invoke(this);
                break;
        }
    }

}
