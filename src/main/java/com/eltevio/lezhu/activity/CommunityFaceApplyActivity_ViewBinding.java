/*
 * Binds six views of CommunityFaceApplyActivity by id and assigns them to the activity's fields.
 * The one-argument constructor uses the window's decor view as the root to search.
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls every
 * bound field and the stored target, so calling it a second time throws IllegalStateException.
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
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class CommunityFaceApplyActivity_ViewBinding implements Unbinder {
  private CommunityFaceApplyActivity target;

  @UiThread
  public CommunityFaceApplyActivity_ViewBinding(CommunityFaceApplyActivity target) {
    // Searches the whole window, so every bound view must already be inflated when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityFaceApplyActivity_ViewBinding(CommunityFaceApplyActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lr_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvEmtry = Utils.findRequiredViewAsType(source, R.id.iv_management_empty, "field 'mIvEmtry'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFaceApplyActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mIvRefresh = null;
    target.mLoadView = null;
    target.mRecyclerView = null;
    target.mIvEmtry = null;
  }
}
