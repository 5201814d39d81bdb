/*
 * Binds ForgetPwdActivity's annotated fields and its onViewClicked handler to views in the
 * activity's layout. The constructor looks up each view by id, fails if a required one is missing,
 * casts it to the field's type and assigns it to the target. Four clickable views get a listener
 * that forwards to onViewClicked. unbind reverses this: it nulls the fields, removes the listeners
 * and may be called only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been cleared.
   */
  private ForgetPwdActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; btn_determine has no field
   * on the activity, so this is its only reference.
   */
  private View llCodeClickedView;

  private View ivVisibleClickedView;

  private View ivAgainVisibleClickedView;

  private View btnDetermineClickedView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mIvSms = Utils.findRequiredViewAsType(source, R.id.iv_sms, "field 'mIvSms'", ImageView.class);
    target.mEditSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEditSms'", EditText.class);
    // A single lookup serves both the field and the click listener; castView then checks the type
    // against LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_code, "field 'mLlCode' and method 'onViewClicked'");
    target.mLlCode = Utils.castView(view, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
    llCodeClickedView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before its re-enable has
    // run on the main thread; this is separate from isFastClick's 3-second window in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'mIvVisible' and method 'onViewClicked'");
    target.mIvVisible = Utils.castView(view, R.id.iv_visible, "field 'mIvVisible'", ImageView.class);
    ivVisibleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAgainLock = Utils.findRequiredViewAsType(source, R.id.iv_again_lock, "field 'mIvAgainLock'", ImageView.class);
    target.mEditAgainPassword = Utils.findRequiredViewAsType(source, R.id.edit_again_password, "field 'mEditAgainPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_again_visible, "field 'mIvAgainVisible' and method 'onViewClicked'");
    target.mIvAgainVisible = Utils.castView(view, R.id.iv_again_visible, "field 'mIvAgainVisible'", ImageView.class);
    ivAgainVisibleClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button only needs a click listener, so it is found but not cast or assigned to
    // the target.
    view = Utils.findRequiredView(source, R.id.btn_determine, "method 'onViewClicked'");
    btnDetermineClickedView = view;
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
    ForgetPwdActivity target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvPhone = null;
    target.mIvSms = null;
    target.mEditSms = null;
    target.mLlCode = null;
    target.mTvCode = null;
    target.mIvLock = null;
    target.mEditAccount = null;
    target.mEditPassword = null;
    target.mIvVisible = null;
    target.mIvAgainLock = null;
    target.mEditAgainPassword = null;
    target.mIvAgainVisible = null;

    // Removing each listener stops it from holding a reference to the cleared activity.
    llCodeClickedView.setOnClickListener(null);
    llCodeClickedView = null;
    ivVisibleClickedView.setOnClickListener(null);
    ivVisibleClickedView = null;
    ivAgainVisibleClickedView.setOnClickListener(null);
    ivAgainVisibleClickedView = null;
    btnDetermineClickedView.setOnClickListener(null);
    btnDetermineClickedView = null;
  }
}
