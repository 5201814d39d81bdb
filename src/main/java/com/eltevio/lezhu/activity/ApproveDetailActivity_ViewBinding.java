/*
 * Connects the approval detail screen's views to the activity's fields by id. It also sends taps
 * on the face verification text to onViewClicked. Unbinding sets those fields to null and removes
 * the click listener.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class ApproveDetailActivity_ViewBinding implements Unbinder {
  private ApproveDetailActivity target;

  /**
   * This field keeps the clickable view only so that unbind can remove its listener. At that point
   * the target's own field has already been set to null.
   */
  private View viewFaceVerification;

  @UiThread
  public ApproveDetailActivity_ViewBinding(ApproveDetailActivity target) {
    // The decor view is the search root, so binding has to wait until the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApproveDetailActivity_ViewBinding(final ApproveDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // The view is first found without a type, so the same object can be cast into the field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_face_verification, "field 'mTvFaceVerification' and method 'onViewClicked'");
    target.mTvFaceVerification = Utils.castView(view, R.id.tv_face_verification, "field 'mTvFaceVerification'", TextView.class);
    viewFaceVerification = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps before it passes the click
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lr_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvEmtry = Utils.findRequiredViewAsType(source, R.id.iv_management_empty, "field 'mIvEmtry'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApproveDetailActivity target = this.target;
    // The target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mTvFaceVerification = null;
    target.mRecyclerView = null;
    target.mIvEmtry = null;

    // Removing the listener drops the anonymous class's reference to the activity that it captured
    // when binding.
    viewFaceVerification.setOnClickListener(null);
    viewFaceVerification = null;
  }
}
