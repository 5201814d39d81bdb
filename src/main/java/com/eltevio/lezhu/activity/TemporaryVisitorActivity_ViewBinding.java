/*
 * Binds TemporaryVisitorActivity's title, toolbar, name and password views and its share and copy
 * buttons, and routes clicks on both buttons to onViewClicked. The two button views are kept in
 * view2131296342 and view2131296332 so that unbind can detach their listeners and clear every
 * bound field.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class TemporaryVisitorActivity_ViewBinding implements Unbinder {
  private TemporaryVisitorActivity target;

  private View view2131296342;

  private View view2131296332;

  @UiThread
  public TemporaryVisitorActivity_ViewBinding(TemporaryVisitorActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemporaryVisitorActivity_ViewBinding(final TemporaryVisitorActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mTvPassword'", TextView.class);
    // findRequiredView followed by castView lets the same view be stored in the field and be given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    view2131296342 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "field 'mBtnCopy' and method 'onViewClicked'");
    target.mBtnCopy = Utils.castView(view, R.id.btn_copy, "field 'mBtnCopy'", Button.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemporaryVisitorActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mTvName = null;
    target.mTvPassword = null;
    target.mBtnShare = null;
    target.mBtnCopy = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the released activity.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
  }
}
