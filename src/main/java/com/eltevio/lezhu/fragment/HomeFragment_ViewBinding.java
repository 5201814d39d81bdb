/*
 * Binds HomeFragment's annotated fields to views looked up by id in the inflated layout and sends
 * clicks on rl_location to onViewClicked; unbind undoes all of it. Each binding object serves one
 * fragment view, and a second unbind call throws.
 */
package com.eltevio.lezhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.ScrollWebView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View rlLocationView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.ivCoordinate = Utils.findRequiredViewAsType(source, R.id.iv_coordinate, "field 'ivCoordinate'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", GridView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ScrollWebView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mFakeStatusbarView = Utils.findRequiredView(source, R.id.fake_statusbar_view, "field 'mFakeStatusbarView'");
    // rl_location is looked up once as a plain View, so it can fill the field and also carry the
    // click listener; it is kept so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.rl_location, "field 'mRlLocation' and method 'onViewClicked'");
    target.mRlLocation = Utils.castView(view, R.id.rl_location, "field 'mRlLocation'", RelativeLayout.class);
    rlLocationView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoordinate = null;
    target.tvLocation = null;
    target.banner = null;
    target.mGridView = null;
    target.mWebView = null;
    target.mSwipeRefresh = null;
    target.mFakeStatusbarView = null;
    target.mRlLocation = null;

    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
  }
}
