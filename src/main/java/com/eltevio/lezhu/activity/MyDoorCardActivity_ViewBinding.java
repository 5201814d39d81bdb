/*
 * Binds the title text, toolbar and card list of a MyDoorCardActivity from its layout. Each lookup
 * throws if the id is missing or the view is of another type, and unbind() clears all three
 * fields. No listeners are set, so nothing else needs undoing.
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
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDoorCardActivity_ViewBinding implements Unbinder {
  private MyDoorCardActivity target;

  @UiThread
  public MyDoorCardActivity_ViewBinding(MyDoorCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDoorCardActivity_ViewBinding(MyDoorCardActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'mRvCardList'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDoorCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind() hits the check above and throws.
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mRvCardList = null;
  }
}
