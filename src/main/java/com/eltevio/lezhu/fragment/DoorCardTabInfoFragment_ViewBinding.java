/*
 * Binds DoorCardTabInfoFragment's three view fields by id when the view is created, and sets them
 * back to null on unbind. Each target can be bound once and unbound once.
 */
package com.eltevio.lezhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class DoorCardTabInfoFragment_ViewBinding implements Unbinder {
  private DoorCardTabInfoFragment target;

  @UiThread
  public DoorCardTabInfoFragment_ViewBinding(DoorCardTabInfoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    target.mIvEmtry = Utils.findRequiredViewAsType(source, R.id.iv_emtry, "field 'mIvEmtry'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorCardTabInfoFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadView = null;
    target.mIvEmtry = null;
  }
}
