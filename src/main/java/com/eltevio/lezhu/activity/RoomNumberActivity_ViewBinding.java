/*
 * Fills RoomNumberActivity's title, toolbar and room-list fields by id and clears them in unbind,
 * which throws if called a second time.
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

public class RoomNumberActivity_ViewBinding implements Unbinder {
  private RoomNumberActivity target;

  @UiThread
  public RoomNumberActivity_ViewBinding(RoomNumberActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNumberActivity_ViewBinding(RoomNumberActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvRoomNumber = Utils.findRequiredViewAsType(source, R.id.lv_room_number, "field 'mLvRoomNumber'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields, so a repeated unbind fails with IllegalStateException
    // instead of running again.
    RoomNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mLvRoomNumber = null;
  }
}
