/*
 * Looks up the notification icon, toolbar, list and loading view of a MessageRecordActivity and
 * stores them in its fields, throwing if any is absent or of another type. unbind() sets them back
 * to null. The activity's null checks on mRvMessageRecord and mLoadingView then skip late updates.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageRecordActivity_ViewBinding implements Unbinder {
  private MessageRecordActivity target;

  @UiThread
  public MessageRecordActivity_ViewBinding(MessageRecordActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageRecordActivity_ViewBinding(MessageRecordActivity target, View source) {
    this.target = target;

    target.mIvNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'mIvNotification'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvMessageRecord = Utils.findRequiredViewAsType(source, R.id.rv_message_record, "field 'mRvMessageRecord'", SwipeMenuRecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageRecordActivity target = this.target;
    // Guards against a second unbind() after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNotification = null;
    target.mToolbar = null;
    target.mRvMessageRecord = null;
    target.mLoadingView = null;
  }
}
