/*
 * Butter Knife view binding for OpenDoorActivity. The constructor finds the toolbar, title,
 * refresh icon, loading view and door list in the source view, writes them into the activity's
 * fields, and sends clicks on the refresh icon and the add-card button to the activity's
 * onViewClicked. unbind undoes this once: it nulls the activity's fields and detaches both click
 * listeners. The two view fields are kept only so that unbind can reach the clickable views again.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;
import com.eltevio.lezhu.weight.MyListView;

public class OpenDoorActivity_ViewBinding implements Unbinder {
  private OpenDoorActivity target;

  private View viewBtnAddCard;

  private View viewIvRefresh;

  @UiThread
  public OpenDoorActivity_ViewBinding(OpenDoorActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set when this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDoorActivity_ViewBinding(final OpenDoorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh' and method 'onViewClicked'");
    target.mIvRefresh = Utils.castView(view, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    viewIvRefresh = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.LoadingView, "field 'mLoadingView'", LoadView.class);
    target.mRvDoorList = Utils.findRequiredViewAsType(source, R.id.rv_door_list, "field 'mRvDoorList'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_card, "method 'onViewClicked'");
    viewBtnAddCard = view;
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
    OpenDoorActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mIvRefresh = null;
    target.mLoadingView = null;
    target.mRvDoorList = null;

    viewBtnAddCard.setOnClickListener(null);
    viewBtnAddCard = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
  }
}
