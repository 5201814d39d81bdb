/*
 * Binds the layout's views to PutHeaderPictureActivity's fields for ButterKnife and routes clicks
 * from five views to onViewClicked through DebouncingOnClickListener. The constructor looks up
 * each view from the source root, casts it and assigns it, and keeps the clicked views in fields.
 * unbind later detaches their listeners and nulls the activity's fields, and it may run only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class PutHeaderPictureActivity_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind, and null marks the bindings as cleared.
   */
  private PutHeaderPictureActivity target;

  /**
   * These view references exist only so unbind can remove their click listeners.
   */
  private View view2131296930;

  private View view2131296569;

  private View view2131296763;

  private View view2131296929;

  private View view2131296556;

  @UiThread
  public PutHeaderPictureActivity_ViewBinding(PutHeaderPictureActivity target) {
    // Binding from the activity alone uses its window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PutHeaderPictureActivity_ViewBinding(final PutHeaderPictureActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error that ButterKnife's required lookup raises when
    // the view is missing or of the wrong type.
    target.mFlCameraLayout = Utils.findRequiredViewAsType(source, R.id.fl_camera_Layout, "field 'mFlCameraLayout'", FrameLayout.class);
    target.mIvResultImage = Utils.findRequiredViewAsType(source, R.id.iv_resultImage, "field 'mIvResultImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'mIvTakePhoto' and method 'onViewClicked'");
    target.mIvTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'mIvTakePhoto'", ImageView.class);
    view2131296569 = view;
    // Each listener forwards the clicked view, so onViewClicked tells buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_camera, "field 'mRlChangeCamera' and method 'onViewClicked'");
    target.mRlChangeCamera = Utils.castView(view, R.id.rl_change_camera, "field 'mRlChangeCamera'", RelativeLayout.class);
    view2131296763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_re_phont = Utils.findRequiredViewAsType(source, R.id.ll_re_phont, "field 'll_re_phont'", LinearLayout.class);
    target.rl_photo = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    // tv_back_ and iv_re_photo get a listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_back_, "method 'onViewClicked'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_re_photo, "method 'onViewClicked'");
    view2131296556 = view;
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
    PutHeaderPictureActivity target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.mFlCameraLayout = null;
    target.mIvResultImage = null;
    target.mIvTakePhoto = null;
    target.mRlChangeCamera = null;
    target.mTvBack = null;
    target.ll_re_phont = null;
    target.rl_photo = null;

    // Removing the listeners drops the closures that hold the activity through target.
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
    view2131296763.setOnClickListener(null);
    view2131296763 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
