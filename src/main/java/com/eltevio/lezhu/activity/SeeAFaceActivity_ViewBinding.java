/*
 * Looks up SeeAFaceActivity's seven view fields by id, casting each to the field's class, and
 * clears them in unbind. A missing id or a view of another class makes the constructor throw, and
 * unbind throws if the bindings were already cleared.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.CircleImageView;
import com.eltevio.lezhu.weight.LoadView;

public class SeeAFaceActivity_ViewBinding implements Unbinder {
  private SeeAFaceActivity target;

  @UiThread
  public SeeAFaceActivity_ViewBinding(SeeAFaceActivity target) {
    // Binds against the window decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeAFaceActivity_ViewBinding(SeeAFaceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.rvFaceList = Utils.findRequiredViewAsType(source, R.id.rv_face_list, "field 'rvFaceList'", RecyclerView.class);
    // iv_load must be a LoadView and civ_header_one a CircleImageView in the layout, or the cast
    // inside the lookup throws.
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_header_one, "field 'circleImageView'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.mIvEmtry = Utils.findRequiredViewAsType(source, R.id.iv_management_empty, "field 'mIvEmtry'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeAFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No listeners are bound here, so unbind only has to null the fields after clearing target.
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.rvFaceList = null;
    target.mLoadView = null;
    target.circleImageView = null;
    target.user_name = null;
    target.mIvEmtry = null;
  }
}
