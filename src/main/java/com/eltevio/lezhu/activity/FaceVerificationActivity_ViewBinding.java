/*
 * Connects FaceVerificationActivity's annotated fields and click handler to its layout. The
 * constructor finds each required view, assigns it to the activity's fields, and routes clicks on
 * three views to onViewClicked through debouncing listeners. unbind reverses this: it clears the
 * fields and listeners so the activity's views are no longer referenced.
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

public class FaceVerificationActivity_ViewBinding implements Unbinder {
  private FaceVerificationActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View viewSubmitPhoto;
  private View viewPicture;
  private View viewFaceContent;

  @UiThread
  public FaceVerificationActivity_ViewBinding(FaceVerificationActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceVerificationActivity_ViewBinding(final FaceVerificationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the description string names the
    // field in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mCivHeader = Utils.findRequiredViewAsType(source, R.id.civ_header_one, "field 'mCivHeader'", CircleImageView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    // The submit view is both a field and a click target, so it is found once, cast for the field,
    // and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_submit_photo, "field 'tv_submit_photo' and method 'onViewClicked'");
    target.tv_submit_photo = Utils.castView(view, R.id.tv_submit_photo, "field 'tv_submit_photo'", TextView.class);
    viewSubmitPhoto = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_picture, "method 'onViewClicked'");
    viewPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_content, "method 'onViewClicked'");
    viewFaceContent = view;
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
    FaceVerificationActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTitle = null;
    target.mCivHeader = null;
    target.mLoadView = null;
    target.tv_submit_photo = null;

    viewSubmitPhoto.setOnClickListener(null);
    viewSubmitPhoto = null;
    viewPicture.setOnClickListener(null);
    viewPicture = null;
    viewFaceContent.setOnClickListener(null);
    viewFaceContent = null;
  }
}
