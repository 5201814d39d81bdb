/*
 * Assigns the dialog's three TextView fields by id from a source view and sets them back to null
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws if an id is missing or the view is not a TextView.
 */
package com.eltevio.lezhu.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class AppProtocolDialog_ViewBinding implements Unbinder {
  private AppProtocolDialog target;

  @UiThread
  public AppProtocolDialog_ViewBinding(AppProtocolDialog target) {
    // The content view must already be set, as the dialog's constructor does, so the decor view
    // contains the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppProtocolDialog_ViewBinding(AppProtocolDialog target, View source) {
    this.target = target;

    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvContetnt = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContetnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppProtocolDialog target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvConfirm = null;
    target.mTvContetnt = null;
  }
}
