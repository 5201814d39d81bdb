/*
 * Looks up the content text, the title and the toolbar in the activity's view tree and assigns
 * them to its fields. Unbinding sets those fields back to null.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class AppProtocolActivity_ViewBinding implements Unbinder {
  private AppProtocolActivity target;

  @UiThread
  public AppProtocolActivity_ViewBinding(AppProtocolActivity target) {
    // With no explicit root view, the window's decor view is searched, so this constructor must
    // run after the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppProtocolActivity_ViewBinding(AppProtocolActivity target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppProtocolActivity target = this.target;
    // The target is set to null just below, so calling unbind a second time fails here instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTitle = null;
    target.mToolbar = null;
  }
}
