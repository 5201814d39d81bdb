/*
 * Connects MeFragment to its inflated layout. The constructor looks up each view by id under the
 * given root, casts it into the fragment's field, and gives each clickable view a debouncing
 * listener that forwards to onViewClicked. It also keeps its own reference to every clickable view
 * so that unbind can detach the listeners. unbind undoes all of this once: it nulls the fragment's
 * view fields and the stored references, and a second call throws. The constructor needs a root
 * that already holds every required id, and the fragment must not use its view fields after
 * unbind.
 */
package com.eltevio.lezhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; a null here marks that unbind has already run, which is how the guard
     * in unbind detects a repeat call.
     */
    private MeFragment target;

    /**
     * Fourteen references, one per clickable view, kept only so unbind can clear each listener;
     * the fragment's fields cannot serve for this because unbind nulls them first, and
     * display-only views need no entry.
     */
    private View view2131296563;
    private View view2131296367;
    private View view2131296564;
    private View view2131296606;
    private View view2131296506;
    private View view2131296601;
    private View view2131296647;
    private View view2131296638;
    private View view2131296621;
    private View view2131296607;
    private View view2131296632;
    private View view2131296629;
    private View view2131296608;
    private View view2131296543;

    /**
     * Must run on the UI thread. source is the root that is searched, so it has to contain every
     * id looked up below or construction fails partway through.
     */
    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source; the description string names
        // both the field and the method, so that error shows which binding needed the view.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        // castView fails with a descriptive error instead of a raw ClassCastException when the
        // view in the layout is not an ImageView.
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        // Held separately from target.mIvAvatar because unbind nulls that field before it clears
        // listeners.
        view2131296506 = view;
        // The debouncing base class drops a click that arrives while an earlier one is still
        // pending; v is the clicked view, and its id selects the branch in onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onViewClicked'");
        target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
        view2131296563 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
        target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onViewClicked'");
        target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views get no listener, so a single call both finds and casts them, and no
        // extra reference is kept here.
        target.mTvCashNumber = Utils.findRequiredViewAsType(source, R.id.tv_cash_number, "field 'mTvCashNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_cash, "field 'mLlCash' and method 'onViewClicked'");
        target.mLlCash = Utils.castView(view, R.id.ll_cash, "field 'mLlCash'", LinearLayout.class);
        view2131296601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCouponNumber = Utils.findRequiredViewAsType(source, R.id.tv_coupon_number, "field 'mTvCouponNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'mLlCoupon' and method 'onViewClicked'");
        target.mLlCoupon = Utils.castView(view, R.id.ll_coupon, "field 'mLlCoupon'", LinearLayout.class);
        view2131296607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvWelfare = Utils.findRequiredViewAsType(source, R.id.tv_welfare, "field 'mTvWelfare'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_welfare, "field 'mLlWelfare' and method 'onViewClicked'");
        target.mLlWelfare = Utils.castView(view, R.id.ll_welfare, "field 'mLlWelfare'", LinearLayout.class);
        view2131296647 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound for the fragment's use but given no listener, so unbind only has to null its
        // field.
        target.mRlNeedOffset = Utils.findRequiredViewAsType(source, R.id.rl_need_offset, "field 'mRlNeedOffset'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_property_service, "field 'mLlPropertyService' and method 'onViewClicked'");
        target.mLlPropertyService = Utils.castView(view, R.id.ll_property_service, "field 'mLlPropertyService'", LinearLayout.class);
        view2131296632 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order, "field 'mLlOrder' and method 'onViewClicked'");
        target.mLlOrder = Utils.castView(view, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
        view2131296629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_invite, "field 'mLlInvite' and method 'onViewClicked'");
        target.mLlInvite = Utils.castView(view, R.id.ll_invite, "field 'mLlInvite'", LinearLayout.class);
        view2131296621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cooperation, "field 'mLlCooperation' and method 'onViewClicked'");
        target.mLlCooperation = Utils.castView(view, R.id.ll_cooperation, "field 'mLlCooperation'", LinearLayout.class);
        view2131296606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_settled, "field 'mLlSettled' and method 'onViewClicked'");
        target.mLlSettled = Utils.castView(view, R.id.ll_settled, "field 'mLlSettled'", LinearLayout.class);
        view2131296638 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.city_proxy, "field 'mCityProxy' and method 'onViewClicked'");
        target.mCityProxy = Utils.castView(view, R.id.city_proxy, "field 'mCityProxy'", LinearLayout.class);
        view2131296367 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_customer_service, "field 'mLlCustomerService' and method 'onViewClicked'");
        target.mLlCustomerService = Utils.castView(view, R.id.ll_customer_service, "field 'mLlCustomerService'", LinearLayout.class);
        view2131296608 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.target;
        // After the first run target is null, so a repeat call fails fast with a clear message
        // instead of failing on view references that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so this object records the unbound state at once; the local
        // copy is still used to reach the fragment.
        this.target = null;

        // Dropping these references lets the old view hierarchy be collected while the fragment
        // instance stays alive.
        target.mIvAvatar = null;
        target.mIvSetting = null;
        target.mIvShare = null;
        target.mIvMessage = null;
        target.mTvCashNumber = null;
        target.mLlCash = null;
        target.mTvCouponNumber = null;
        target.mLlCoupon = null;
        target.mTvWelfare = null;
        target.mLlWelfare = null;
        target.mRlNeedOffset = null;
        target.mLlPropertyService = null;
        target.mLlOrder = null;
        target.mLlInvite = null;
        target.mLlCooperation = null;
        target.mLlSettled = null;
        target.mCityProxy = null;
        target.mLlCustomerService = null;

        // Removing each listener breaks the link from the view to its anonymous listener, which
        // holds the fragment through the captured final target, and the reference is then nulled.
        // These pairs come in a different order than in the constructor, but each of the fourteen
        // views is handled once.
        view2131296563.setOnClickListener(null);
        view2131296563 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296606.setOnClickListener(null);
        view2131296606 = null;
        view2131296506.setOnClickListener(null);
        view2131296506 = null;
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
        view2131296647.setOnClickListener(null);
        view2131296647 = null;
        view2131296638.setOnClickListener(null);
        view2131296638 = null;
        view2131296621.setOnClickListener(null);
        view2131296621 = null;
        view2131296607.setOnClickListener(null);
        view2131296607 = null;
        view2131296632.setOnClickListener(null);
        view2131296632 = null;
        view2131296629.setOnClickListener(null);
        view2131296629 = null;
        view2131296367.setOnClickListener(null);
        view2131296367 = null;
        view2131296608.setOnClickListener(null);
        // Last pair; after this the object holds no references, and the guard above rejects any
        // further unbind call.
        view2131296608 = null;
    }
}
