/*
 * Shows the current user's invitation records in a swipe-menu list and lets each row be swiped to
 * delete its door-opening authorization. initView reads the stored OpenId, inflates a header
 * holding the invited count, and attaches the swipe menu creator and click listener. getData
 * relies on that openid: it posts the list request, replaces mAuthorizationList and installs a
 * fresh adapter. A swipe delete goes to OwnersRemove when the row has an owner_unique and to
 * UserInviteDel otherwise. Both call getData again on success, which reloads the rows and the
 * count.
 */
package com.eltevio.lezhu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.adapter.AuthorizationListAdapter;
import com.eltevio.lezhu.base.BaseActivity;
import com.eltevio.lezhu.entity.AuthorizationListEntity;
import com.eltevio.lezhu.http.CustomStringCallBack;
import com.eltevio.lezhu.http.Networks;
import com.eltevio.lezhu.util.NetUtils;
import com.eltevio.lezhu.util.RequestUtil;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 授权管理
 */

public class AuthorizationManagementActivity extends BaseActivity{

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_invite_number)
    LinearLayout mLlInviteNumber;
    @BindView(R.id.rv_authorized_list)
    SwipeMenuRecyclerView mRvAuthorizedList;
    @BindView(R.id.btn_authorize)
    Button mBtnAuthorize;
    @BindView(R.id.loading_view)
    LoadView mLoadingView;
    /**
     * Replaced as a whole by each successful load rather than changed in place. The swipe listener
     * reads rows from it by adapter position, so it has to be the same list the current adapter
     * shows.
     */
    private List<AuthorizationListEntity.DataBean.ResultBean> mAuthorizationList = new ArrayList<>();
    private TextView mTvInvitedNum;
    /**
     * Stays empty until initView reads the stored OpenId. It is sent with the list request and
     * with the invite-delete request.
     */
    private String openid = "";
    /**
     * 侧滑删除
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The delete button's width comes from a dimension resource, and its height fills the
            // row.
            int width = getResources().getDimensionPixelSize(R.dimen.swipe_menu_heith);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    // 各种文字和图标属性设置
                    .setBackground(R.mipmap.swipemenu_bg)
                    .setText("删除")
                    .setTextSize(18)
                    .setTextColorResource(R.color.white)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 在Item右侧添加一个菜单。
            rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单
        }
    };
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(final SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row slides back whether the user confirms, cancels
            // or the row is deleted at once.
            menuBridge.closeMenu();
            // Only rows whose result is "1" get a confirmation dialog. Any other row is sent
            // straight to UserInviteDel without asking.
            if(mAuthorizationList.get(menuBridge.getAdapterPosition()).getResult().equals("1")){
                new AlertDialog.Builder(mContext).setTitle("提醒").setMessage("您确定要删除该用户的开门授权吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A non-null owner_unique selects removal by that key. Otherwise
                                // the row's invitation and mobile identify what to delete.
                                if(mAuthorizationList.get(menuBridge.getAdapterPosition()).getOwner_unique() != null){
                                    OwnersRemove(mAuthorizationList.get(menuBridge.getAdapterPosition()).getOwner_unique());
                                }else{
                                    UserInviteDel(mAuthorizationList.get(menuBridge.getAdapterPosition()).getInvitation(),
                                            mAuthorizationList.get(menuBridge.getAdapterPosition()).getMobile());
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }else{
                UserInviteDel(mAuthorizationList.get(menuBridge.getAdapterPosition()).getInvitation(),
                        mAuthorizationList.get(menuBridge.getAdapterPosition()).getMobile());
            }

        }
    };

    @Override
    protected void initView() {
        setToolBar(mToolbar, R.mipmap.back, "");
        mTitle.setText("邀请记录");
        // The header is inflated with no parent and is not covered by @BindView, so its count
        // TextView is looked up by hand here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_authorization_heard, null);
        mTvInvitedNum = ButterKnife.findById(view, R.id.tv_invited_num);
        mRvAuthorizedList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvAuthorizedList.addHeaderView(view);
        mRvAuthorizedList.setSwipeMenuCreator(mSwipeMenuCreator);
        mRvAuthorizedList.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
        openid = String.valueOf(SPUtil.get(mContext, "OpenId", ""));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_authorization_management;
    }

    @Override
    protected void getData() {
        if(NetUtils.isConnected(mContext)){
            mLoadingView.StartLoading();
            // Unlike the two delete calls, this passes mLoadingView to the callback along with the
            // context.
            Networks.postUserInvite(mContext,openid,new CustomStringCallBack(mContext,mLoadingView) {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    // A body that is not JSON skips all parsing and toasts, but still reaches the
                    // loader stop below.
                    if(RequestUtil.isJson(body)){
                        Gson gson = new Gson();
                        AuthorizationListEntity enttity = gson.fromJson(body, AuthorizationListEntity.class);
                        if(enttity.getErrno() == 0){
                            if(enttity.getData() != null){
                                if(enttity.getData().getResult() != null){
                                    // A new adapter is built on every load instead of updating the
                                    // old one. This keeps the rows, the header count and the list
                                    // the swipe listener reads all the same.
                                    mAuthorizationList = enttity.getData().getResult();
                                    mRvAuthorizedList.setAdapter(new AuthorizationListAdapter(mContext,R.layout.item_authorization, mAuthorizationList));
                                    mTvInvitedNum.setText(String.valueOf(mAuthorizationList.size()));
                                    // An empty result still installs the empty adapter and shows 0
                                    // before this toast appears.
                                    if(mAuthorizationList.size()==0){
                                        ToastUtil.showShort(mContext,"您暂时没邀请过任何人");
                                    }
                                    // The invite-number layout is hidden after any non-null
                                    // result, including an empty one.
                                    mLlInviteNumber.setVisibility(View.GONE);
                                }
                            }
                        }else if(enttity.getErrno() == 30203){
                            // For errno 30203 the code is appended to the re-login toast and
                            // LoginActivity is started. This activity is not finished.
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录"+enttity.getErrno());
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }else{
                            ToastUtil.showShort(mContext, "当前发生未知错误，请联系管理员啦！");
                        }
                    }
                    // The null check guards the stop call in case the bound view has been cleared.
                    if(mLoadingView != null){
                        mLoadingView.StopLoading();
                    }
                }
            });
        }else{
            // When offline, no request is sent. The loader is stopped and a network toast is shown
            // instead.
            if(mLoadingView != null){
                mLoadingView.StopLoading();
            }
            ToastUtil.showShort(mContext, "您的网络出问题啦！");
        }

    }

    /**
     * Deletes by owner_unique after checking connectivity. Errno 0 reloads the list through
     * getData and shows a success toast. Errno 30203 sends the user to LoginActivity, and any
     * other code is shown in a failure toast. A body that cannot be parsed is only logged.
     */
    private void OwnersRemove(String owner_unique) {
        if(NetUtils.isConnected(mContext)){
            Networks.postOwnersRemove(mContext,owner_unique,new CustomStringCallBack(mContext) {
                @Override
                public void onSuccess(String body, Call call, Response response) {
                    try {
                        JSONObject object = new JSONObject(body);
                        if(object.getInt("errno") == 0){
                            getData();
                            ToastUtil.showShort(mContext, "删除成功");
                        }else if(object.getInt("errno")== 30203){
                            ToastUtil.showShort(mContext, "您的账号已下线，请重新登录"+object.getInt("errno"));
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }else{
                            ToastUtil.showShort(mContext, "删除失败"+object.getInt("errno"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            ToastUtil.showShort(mContext, "请先打开您的网络数据！");
        }

    }

    /**
     * Deletes by openid, invitation and mobile, with the same errno handling as OwnersRemove. It
     * sends the request without a connectivity check.
     */
    private void UserInviteDel(String invitation, String mobile) {
        Networks.postUserInvitedel(mContext,openid,invitation,mobile,new CustomStringCallBack(mContext) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                try {
                    JSONObject object = new JSONObject(body);
                    if(object.getInt("errno") == 0){
                        getData();
                        ToastUtil.showShort(mContext, "删除成功");
                    }else if(object.getInt("errno")== 30203){
                        ToastUtil.showShort(mContext, "您的账号已下线，请重新登录"+object.getInt("errno"));
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }else{
                        ToastUtil.showShort(mContext, "删除失败"+object.getInt("errno"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reached through the debounced listener that the view binding attaches to btn_authorize.
     */
    @OnClick(R.id.btn_authorize)
    public void onViewClicked() {
        startActivity(new Intent(mContext, AuthorizedActivity.class));
    }
}
