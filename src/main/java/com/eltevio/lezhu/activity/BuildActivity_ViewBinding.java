/*
 * Looks up BuildActivity's list, title and toolbar by id, by default in the window's decor view,
 * and stores them in the activity's fields; unbind sets those fields back to null.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class BuildActivity_ViewBinding implements Unbinder {
  private BuildActivity target;

  @UiThread
  public BuildActivity_ViewBinding(BuildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuildActivity_ViewBinding(BuildActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not found or the view has the wrong type,
    // so a layout change fails at bind time.
    target.mLvBuild = Utils.findRequiredViewAsType(source, R.id.lv_build, "field 'mLvBuild'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvBuild = null;
    target.mTitle = null;
    target.mToolbar = null;
  }
}
