/*
 * Binds the title, toolbar, swipe list and loading view of SelectDoorActivity from its layout into
 * the activity's fields, and unbind sets them back to null. No listeners are set here, so the
 * list's click handling is attached by the activity itself.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class SelectDoorActivity_ViewBinding implements Unbinder {
  private SelectDoorActivity target;

  @UiThread
  public SelectDoorActivity_ViewBinding(SelectDoorActivity target) {
    // Searches from the window's decor view, so each required id must be in the activity's layout
    // or construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDoorActivity_ViewBinding(SelectDoorActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvDefaultDoor = Utils.findRequiredViewAsType(source, R.id.lv_default_door, "field 'mLvDefaultDoor'", SwipeMenuListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.LoadingView, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDoorActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mLvDefaultDoor = null;
    target.mLoadingView = null;
  }
}
