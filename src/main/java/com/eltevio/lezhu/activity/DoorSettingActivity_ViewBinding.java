/*
 * Connects DoorSettingActivity to its layout. The constructor looks up each required view, assigns
 * it to the matching field of the activity, and attaches a click handler to the clickable rows and
 * the logout button. Every one of those handlers forwards to target.onViewClicked(View), so that
 * method must tell the sources apart by id. unbind() undoes the work: it clears the fields,
 * detaches the handlers, and can run only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.eltevio.lezhu.R;

/**
 * Holds the target and the clickable views only for as long as the binding is live; unbind()
 * releases them all.
 */
public class DoorSettingActivity_ViewBinding implements Unbinder {
  private DoorSettingActivity target;

  /**
   * References to the views that received listeners, kept so unbind() can detach those listeners
   * later, including for the rows that have no field on the activity.
   */
  private View viewRlCheckUpdate;

  private View viewRlClearCache;

  private View viewRlUserFeedback;

  private View viewBtnLoginOut;

  private View viewRlCommunityManage;

  private View viewRlOwnersapplyList;

  private View viewRlApproveDetail;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public DoorSettingActivity_ViewBinding(DoorSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view to search, which allows binding against a view other than the window.
   */
  @UiThread
  public DoorSettingActivity_ViewBinding(final DoorSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has the wrong class; the
    // quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSbLightScreen = Utils.findRequiredViewAsType(source, R.id.sb_light_screen, "field 'mSbLightScreen'", SwitchButton.class);
    target.mSbFloatButton = Utils.findRequiredViewAsType(source, R.id.sb_float_button, "field 'mSbFloatButton'", SwitchButton.class);
    target.mSbBluetooth = Utils.findRequiredViewAsType(source, R.id.sb_bluetooth, "field 'mSbBluetooth'", SwitchButton.class);
    target.mSbGprs = Utils.findRequiredViewAsType(source, R.id.sb_gprs, "field 'mSbGprs'", SwitchButton.class);
    target.mSbPush = Utils.findRequiredViewAsType(source, R.id.sb_push, "field 'mSbPush'", SwitchButton.class);
    target.mTvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'mTvCheckUpdate'", TextView.class);
    // The view is found and cast in two steps because the raw reference is needed again for the
    // listener and for viewRlCheckUpdate.
    view = Utils.findRequiredView(source, R.id.rl_check_update, "field 'mRlCheckUpdate' and method 'onViewClicked'");
    target.mRlCheckUpdate = Utils.castView(view, R.id.rl_check_update, "field 'mRlCheckUpdate'", RelativeLayout.class);
    viewRlCheckUpdate = view;
    // DebouncingOnClickListener drops a click that comes in while an earlier one is still being
    // handled. Each row therefore reaches onViewClicked once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'mTvVersionCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onViewClicked'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'mBtnLoginOut' and method 'onViewClicked'");
    target.mBtnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'mBtnLoginOut'", Button.class);
    viewBtnLoginOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ownersapply_list, "field 'mRlOwnersapplyList' and method 'onViewClicked'");
    target.mRlOwnersapplyList = Utils.castView(view, R.id.rl_ownersapply_list, "field 'mRlOwnersapplyList'", RelativeLayout.class);
    viewRlOwnersapplyList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_approve_detail, "field 'mRlApprveDetail' and method 'onViewClicked'");
    target.mRlApprveDetail = Utils.castView(view, R.id.rl_approve_detail, "field 'mRlApprveDetail'", RelativeLayout.class);
    viewRlApproveDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This row and rl_community_manage are bound only for clicks and have no activity field; the
    // description text reflects that.
    view = Utils.findRequiredView(source, R.id.rl_user_feedback, "method 'onViewClicked'");
    viewRlUserFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_community_manage, "method 'onViewClicked'");
    viewRlCommunityManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingActivity target = this.target;
    // A second unbind() throws instead of failing later on the already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop the views after unbinding.
    target.mToolbar = null;
    target.mTitle = null;
    target.mSbLightScreen = null;
    target.mSbFloatButton = null;
    target.mSbBluetooth = null;
    target.mSbGprs = null;
    target.mSbPush = null;
    target.mTvCheckUpdate = null;
    target.mRlCheckUpdate = null;
    target.mTvVersionCode = null;
    target.mRlClearCache = null;
    target.mBtnLoginOut = null;
    target.mRlOwnersapplyList = null;
    target.mRlApprveDetail = null;

    // Listener removal comes before nulling each reference, because the anonymous listeners
    // capture target and would otherwise keep it reachable from the views.
    viewRlCheckUpdate.setOnClickListener(null);
    viewRlCheckUpdate = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewRlUserFeedback.setOnClickListener(null);
    viewRlUserFeedback = null;
    viewBtnLoginOut.setOnClickListener(null);
    viewBtnLoginOut = null;
    viewRlCommunityManage.setOnClickListener(null);
    viewRlCommunityManage = null;
    viewRlOwnersapplyList.setOnClickListener(null);
    viewRlOwnersapplyList = null;
    viewRlApproveDetail.setOnClickListener(null);
    viewRlApproveDetail = null;
  }
}
