/*
 * Backs the profile tab screen: getLayoutId names the layout, the @BindView fields are filled by
 * MeFragment_ViewBinding, and initView then makes the status bar translucent over the content.
 * Each clickable view listed in the @OnClick annotation is routed to the single onViewClicked
 * method, which chooses an action by switching on the clicked view's id. The settings icon opens
 * DoorSettingActivity, and the other handled ids show a short toast through ToastUtil. mActivity
 * and mContext are inherited fields that the methods here rely on.
 */
package com.eltevio.lezhu.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.DoorSettingActivity;
import com.eltevio.lezhu.base.BaseFragment;
import com.eltevio.lezhu.util.ToastUtil;

public class MeFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_message)
    ImageView mIvMessage;
    @BindView(R.id.tv_cash_number)
    TextView mTvCashNumber;
    @BindView(R.id.ll_cash)
    LinearLayout mLlCash;
    @BindView(R.id.tv_coupon_number)
    TextView mTvCouponNumber;
    @BindView(R.id.ll_coupon)
    LinearLayout mLlCoupon;
    @BindView(R.id.tv_welfare)
    TextView mTvWelfare;
    @BindView(R.id.ll_welfare)
    LinearLayout mLlWelfare;
    @BindView(R.id.rl_need_offset)
    RelativeLayout mRlNeedOffset;
    @BindView(R.id.ll_property_service)
    LinearLayout mLlPropertyService;
    @BindView(R.id.ll_order)
    LinearLayout mLlOrder;
    @BindView(R.id.ll_invite)
    LinearLayout mLlInvite;
    @BindView(R.id.ll_cooperation)
    LinearLayout mLlCooperation;
    @BindView(R.id.ll_settled)
    LinearLayout mLlSettled;
    @BindView(R.id.city_proxy)
    LinearLayout mCityProxy;
    @BindView(R.id.ll_customer_service)
    LinearLayout mLlCustomerService;

    /**
     * Every id bound in this class must exist in this layout, because the binding constructor
     * throws when a required view is not found.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initView() {
        // An alpha of 0 gives a fully transparent status bar, and passing null means no view is
        // offset below it, so the layout's top content is drawn under the status bar.
        StatusBarUtil.setTranslucentForImageView(mActivity, 0, null);
    }

    /**
     * All fourteen ids share this one handler, and the binding class wraps each in a debouncing
     * listener, so a quick double tap reaches this method only once.
     */
    @OnClick({R.id.iv_avatar, R.id.city_proxy, R.id.iv_message, R.id.iv_setting, R.id.iv_share, R.id.ll_cash, R.id.ll_cooperation, R.id.ll_coupon, R.id.ll_customer_service, R.id.ll_invite, R.id.ll_order, R.id.ll_property_service, R.id.ll_settled, R.id.ll_welfare})
    public void onViewClicked(View view) {
        // R.id values are compile-time constants in an app module, which is what allows them as
        // case labels; an id with no matching case leaves the switch without doing anything.
        switch (view.getId()) {
            case R.id.city_proxy:   //城市代理
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.iv_message:   //消息
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.iv_setting:   //设置
                // Only this branch navigates: it starts DoorSettingActivity with an explicit
                // Intent built from the fragment's inherited context.
                startActivity(new Intent(mContext, DoorSettingActivity.class));
                break;
            case R.id.iv_share: //分享
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_cash:  //现金
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_cooperation:   //合作
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_coupon:    //优惠券
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_customer_service:  //客服
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_invite:    //邀请
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_order: //订单
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_property_service:  //物业服务
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_settled:   //入驻
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
            case R.id.ll_welfare:   //福利
                ToastUtil.showShort(mContext,"功能正在开发中...");
                break;
        }
    }
}
