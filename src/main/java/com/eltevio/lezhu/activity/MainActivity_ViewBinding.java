/*
 * Binds a MainActivity's views to its fields and wires its click handling, following ButterKnife's
 * Unbinder contract. The two-argument constructor looks up every view under a given root and casts
 * it to the field's declared type. Eight clickable views each get a DebouncingOnClickListener that
 * forwards to the activity's single onViewClicked(View), so that method must tell the views apart
 * by the view it receives. Each clickable view is also kept in a field of this class so unbind()
 * can detach its listener. The constructor and unbind() each run once, in that order, on the UI
 * thread.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gongwen.marqueen.MarqueeView;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.ItemAvageView;
import com.eltevio.lezhu.weight.MyNestedScrollView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets this to null, which is how a second unbind()
   * is detected.
   */
  private MainActivity target;

  /**
   * This and the seven view fields below hold the views whose clicks call onViewClicked. Each is
   * set once in the constructor and kept only so unbind() can remove its listener.
   */
  private View view7f090155;

  private View view7f090166;

  private View view7f090153;

  private View view7f090042;

  private View view7f09017d;

  private View view7f090173;

  private View view7f090185;

  private View view7f090044;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every required lookup below fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
   * given class. The quoted text only names the field in that error message.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that gets a click listener.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mLlRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'mLlRootView'", LinearLayout.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", MyNestedScrollView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    // For a view that has both a field and a click method, it is looked up once, cast for the
    // field, remembered for unbind(), then given its listener. The description names both uses, so
    // a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.ll_authorized_invite, "field 'mLlAuthorizedInvite' and method 'onViewClicked'");
    target.mLlAuthorizedInvite = Utils.castView(view, R.id.ll_authorized_invite, "field 'mLlAuthorizedInvite'", LinearLayout.class);
    view7f090155 = view;
    // The debouncing base class ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_door_management, "field 'mLlDoorManagement' and method 'onViewClicked'");
    target.mLlDoorManagement = Utils.castView(view, R.id.ll_door_management, "field 'mLlDoorManagement'", LinearLayout.class);
    view7f090166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authorize_management, "field 'mLlAuthorizeManagement' and method 'onViewClicked'");
    target.mLlAuthorizeManagement = Utils.castView(view, R.id.ll_authorize_management, "field 'mLlAuthorizeManagement'", LinearLayout.class);
    view7f090153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvDoorList = Utils.findRequiredViewAsType(source, R.id.rv_door_list, "field 'mRvDoorList'", SwipeMenuRecyclerView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mIvAuthorizedInvite = Utils.findRequiredViewAsType(source, R.id.iv_authorized_invite, "field 'mIvAuthorizedInvite'", ImageView.class);
    target.mIvDoorManagement = Utils.findRequiredViewAsType(source, R.id.iv_door_management, "field 'mIvDoorManagement'", ImageView.class);
    target.mIvDoorCard = Utils.findRequiredViewAsType(source, R.id.iv_door_card, "field 'mIvDoorCard'", ImageView.class);
    target.mIvAuthorizeManagement = Utils.findRequiredViewAsType(source, R.id.iv_authorize_management, "field 'mIvAuthorizeManagement'", ImageView.class);
    target.mTvDoorNumber = Utils.findRequiredViewAsType(source, R.id.tv_door_number, "field 'mTvDoorNumber'", TextView.class);
    target.mIvVisitor = Utils.findRequiredViewAsType(source, R.id.iv_visitor, "field 'mIvVisitor'", ImageView.class);
    target.mIav_menu = Utils.findRequiredViewAsType(source, R.id.iav_menu, "field 'mIav_menu'", ItemAvageView.class);
    // Same pattern as the three LinearLayouts above, but cast to Button for the bt_wx_pay field.
    view = Utils.findRequiredView(source, R.id.bt_wx_pay, "field 'bt_wx_pay' and method 'onViewClicked'");
    target.bt_wx_pay = Utils.castView(view, R.id.bt_wx_pay, "field 'bt_wx_pay'", Button.class);
    view7f090042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views have no field on the activity, so they are not cast. They are only
    // remembered here so unbind() can clear their listeners.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    view7f09017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_door_card, "method 'onViewClicked'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_visitor, "method 'onViewClicked'");
    view7f090185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_default_door, "method 'onViewClicked'");
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call because target is already null. target is cleared before the fields so
   * any later call sees the binding as spent.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity no longer holds any of its bound views.
    target.mTitle = null;
    target.mToolbar = null;
    target.banner = null;
    target.mLlRootView = null;
    target.mIvSetting = null;
    target.mScrollView = null;
    target.marqueeView = null;
    target.mLlAuthorizedInvite = null;
    target.mLlDoorManagement = null;
    target.mLlAuthorizeManagement = null;
    target.mRvDoorList = null;
    target.mTvCommunity = null;
    target.mSwipeRefresh = null;
    target.mIvAuthorizedInvite = null;
    target.mIvDoorManagement = null;
    target.mIvDoorCard = null;
    target.mIvAuthorizeManagement = null;
    target.mTvDoorNumber = null;
    target.mIvVisitor = null;
    target.mIav_menu = null;
    target.bt_wx_pay = null;

    // Each anonymous listener captures target, so removing it breaks the view-to-activity
    // reference. The view fields are then cleared as well.
    view7f090155.setOnClickListener(null);
    view7f090155 = null;
    view7f090166.setOnClickListener(null);
    view7f090166 = null;
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
    view7f090042.setOnClickListener(null);
    view7f090042 = null;
    view7f09017d.setOnClickListener(null);
    view7f09017d = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090185.setOnClickListener(null);
    view7f090185 = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
  }
}
