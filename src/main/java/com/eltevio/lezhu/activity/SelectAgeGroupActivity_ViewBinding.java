/*
 * Binds the activity's title, toolbar and age-group list fields to views from its layout, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * the content view must already be set.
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

public class SelectAgeGroupActivity_ViewBinding implements Unbinder {
  private SelectAgeGroupActivity target;

  @UiThread
  public SelectAgeGroupActivity_ViewBinding(SelectAgeGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAgeGroupActivity_ViewBinding(SelectAgeGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.age_group, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAgeGroupActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.list = null;
  }
}
