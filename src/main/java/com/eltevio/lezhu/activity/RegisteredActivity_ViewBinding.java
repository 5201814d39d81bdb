/*
 * Connects a RegisteredActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's fields. Clicks on nine of those views go to the activity's single
 * onViewClicked method through debouncing listeners. The clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners later. unbind works once after
 * binding: it clears the activity's view fields, removes the listeners and drops every reference
 * held here. A missing id or a view of the wrong class makes the constructor throw, so the layout
 * must contain every id used.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class RegisteredActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind detects that it
   * was already called.
   */
  private RegisteredActivity target;

  /**
   * These view fields exist only so unbind can remove their click listeners; the activity's own
   * view fields are cleared separately.
   */
  private View viewLlCode;

  private View viewIvVisible;

  private View viewTvForgetPwd;

  private View viewIvWhy;

  private View viewRegistered;

  private View viewTvFastLogin;

  private View viewTvProtocol;

  private View viewIvCheck;

  private View viewLlProtocol;

  /**
   * Binds against the window's decor view, so ids are searched in the whole activity window and
   * the content view must already be set, or the required lookups throw.
   */
  @UiThread
  public RegisteredActivity_ViewBinding(RegisteredActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mIvSms = Utils.findRequiredViewAsType(source, R.id.iv_sms, "field 'mIvSms'", ImageView.class);
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", EditText.class);
    target.mEditSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEditSms'", EditText.class);
    // ll_code is first looked up untyped so that the same View can be cast for the field,
    // remembered for unbind and given a listener; each later clickable view repeats this pattern.
    view = Utils.findRequiredView(source, R.id.ll_code, "field 'mLlCode' and method 'onViewClicked'");
    target.mLlCode = Utils.castView(view, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
    viewLlCode = view;
    // The nine listeners all call the same onViewClicked, so the activity must tell views apart by
    // the View passed in, for example by its id. DebouncingOnClickListener drops a click that
    // comes before the previous one has been let through, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_visible, "field 'mIvVisible' and method 'onViewClicked'");
    target.mIvVisible = Utils.castView(view, R.id.iv_visible, "field 'mIvVisible'", ImageView.class);
    viewIvVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'mTvForgetPwd' and method 'onViewClicked'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'mTvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_why, "field 'mIvWhy' and method 'onViewClicked'");
    target.mIvWhy = Utils.castView(view, R.id.iv_why, "field 'mIvWhy'", ImageView.class);
    viewIvWhy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registered, "field 'mRegistered' and method 'onViewClicked'");
    target.mRegistered = Utils.castView(view, R.id.registered, "field 'mRegistered'", Button.class);
    viewRegistered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "field 'mTvFastLogin' and method 'onViewClicked'");
    target.mTvFastLogin = Utils.castView(view, R.id.tv_fast_login, "field 'mTvFastLogin'", TextView.class);
    viewTvFastLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    viewTvProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id iv_check fills the field mIvCheckProtocol, so the field and id names differ here.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'mIvCheckProtocol' and method 'onViewClicked'");
    target.mIvCheckProtocol = Utils.castView(view, R.id.iv_check, "field 'mIvCheckProtocol'", ImageView.class);
    viewIvCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_protocol has a click handler but no activity field, so only viewLlProtocol holds it.
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onViewClicked'");
    viewLlProtocol = view;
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
    // Copies target into a local before nulling it, so a second call finds null and throws instead
    // of clearing twice.
    RegisteredActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not use them.
    target.mToolbar = null;
    target.mIvPhone = null;
    target.mIvSms = null;
    target.mEditAccount = null;
    target.mEditSms = null;
    target.mLlCode = null;
    target.mTvCode = null;
    target.mIvLock = null;
    target.mEditPassword = null;
    target.mIvVisible = null;
    target.mTvForgetPwd = null;
    target.mIvWhy = null;
    target.mRegistered = null;
    target.mTvFastLogin = null;
    target.mTvProtocol = null;
    target.mIvCheckProtocol = null;

    // Removing each listener drops the view's reference to an inner class that captured the
    // activity as target.
    viewLlCode.setOnClickListener(null);
    viewLlCode = null;
    viewIvVisible.setOnClickListener(null);
    viewIvVisible = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewIvWhy.setOnClickListener(null);
    viewIvWhy = null;
    viewRegistered.setOnClickListener(null);
    viewRegistered = null;
    viewTvFastLogin.setOnClickListener(null);
    viewTvFastLogin = null;
    viewTvProtocol.setOnClickListener(null);
    viewTvProtocol = null;
    viewIvCheck.setOnClickListener(null);
    viewIvCheck = null;
    viewLlProtocol.setOnClickListener(null);
    viewLlProtocol = null;
  }
}
