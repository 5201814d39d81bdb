/*
 * Fills AuthorizationManagementActivity's @BindView fields from views found under a root view and
 * sends btn_authorize clicks to onViewClicked. The constructor looks up each required view by id
 * and fails with a message naming the field if it is missing or has the wrong type. It keeps the
 * button in view2131296327 so unbind can detach that listener. unbind clears every bound field and
 * can succeed only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class AuthorizationManagementActivity_ViewBinding implements Unbinder {
  private AuthorizationManagementActivity target;

  /**
   * Held only so unbind can remove the click listener it set.
   */
  private View view2131296327;

  @UiThread
  public AuthorizationManagementActivity_ViewBinding(AuthorizationManagementActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizationManagementActivity_ViewBinding(final AuthorizationManagementActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlInviteNumber = Utils.findRequiredViewAsType(source, R.id.ll_invite_number, "field 'mLlInviteNumber'", LinearLayout.class);
    target.mRvAuthorizedList = Utils.findRequiredViewAsType(source, R.id.rv_authorized_list, "field 'mRvAuthorizedList'", SwipeMenuRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_authorize, "field 'mBtnAuthorize' and method 'onViewClicked'");
    target.mBtnAuthorize = Utils.castView(view, R.id.btn_authorize, "field 'mBtnAuthorize'", Button.class);
    view2131296327 = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap does not start
    // AuthorizedActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationManagementActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mLlInviteNumber = null;
    target.mRvAuthorizedList = null;
    target.mBtnAuthorize = null;
    target.mLoadingView = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
  }
}
