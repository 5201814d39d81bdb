/*
 * Binds BindingFaceActivity's toolbar, title, swipe list, loading view, avatar and name fields
 * from a root view. Clicks on the two face-verification texts go to the activity's onViewClicked.
 * unbind clears all fields and listeners and may run only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.CircleImageView;
import com.eltevio.lezhu.weight.LoadView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BindingFaceActivity_ViewBinding implements Unbinder {
  private BindingFaceActivity target;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View view2131296971;

  private View view2131296972;

  @UiThread
  public BindingFaceActivity_ViewBinding(BindingFaceActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingFaceActivity_ViewBinding(final BindingFaceActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRvDoorList = Utils.findRequiredViewAsType(source, R.id.rv_face_housing_list, "field 'mRvDoorList'", SwipeMenuRecyclerView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.civ_header_one, "field 'circleImageView'", CircleImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    // These two texts are bound for clicks only; the activity has no field for them, and
    // onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.tv_face_verification, "method 'onViewClicked'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_verification2, "method 'onViewClicked'");
    view2131296972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingFaceActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mRvDoorList = null;
    // After this, a late network callback in the activity finds mLoadView null, which its null
    // checks expect.
    target.mLoadView = null;
    target.circleImageView = null;
    target.user_name = null;

    // Removing the listeners drops the views' references back to the activity through the
    // anonymous listeners.
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296972.setOnClickListener(null);
    view2131296972 = null;
  }
}
