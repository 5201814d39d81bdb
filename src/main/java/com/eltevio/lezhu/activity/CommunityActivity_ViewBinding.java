/*
 * Finds the community screen's title, toolbar, community list, letter sidebar and loading view by
 * id and stores them in CommunityActivity's fields; unbind sets them back to null. No click
 * listeners are attached here, so the fields are all that unbind has to release.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class CommunityActivity_ViewBinding implements Unbinder {
  private CommunityActivity target;

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target) {
    // Uses the window's decor view as the search root, so it only works once the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityActivity_ViewBinding(CommunityActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has a different type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvCommunity = Utils.findRequiredViewAsType(source, R.id.rv_community, "field 'mRvCommunity'", LRecyclerView.class);
    target.mSidebarCommunity = Utils.findRequiredViewAsType(source, R.id.sidebar_community, "field 'mSidebarCommunity'", WaveSideBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.LoadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityActivity target = this.target;
    // Clearing target first means a repeat call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mRvCommunity = null;
    target.mSidebarCommunity = null;
    target.mLoadingView = null;
  }
}
