/*
 * Connects LoginActivity to its layout. The constructor looks up every required view and stores it
 * in the matching activity field. It gives the clickable ones a debounced listener, so the login
 * button, the mode tabs, the third-party icons and the links all forward to the one method
 * target.onViewClicked(View), which must branch on the view id. unbind() runs only once: it clears
 * every field, detaches every listener and drops the stored view references.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

/**
 * Keeps the target and the clickable views while bound; after unbind() it holds nothing.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * One reference per view that received a listener, including btn_login and rl_login, which have
   * no field on the activity.
   */
  private View viewBtnLogin;

  private View viewTvRegistered;

  private View viewTvForgetPwd;

  private View viewLlCode;

  private View viewIvVisible;

  private View viewLlPassword;

  private View viewLlVerificationCode;

  private View viewRlLogin;

  private View viewIvWhy;

  private View viewTvFastLogin;

  private View viewIvQqLogin;

  private View viewIvWechatLogin;

  /**
   * Searches from the window's decor view, so all views of the activity's content are reachable.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, for binding against a hierarchy other than the whole window.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class; the
    // quoted text names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is fetched once, then cast for the field; the same reference is kept for the
    // listener and for the later unbind.
    view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'mIvWechatLogin' and method 'onViewClicked'");
    target.mIvWechatLogin = Utils.castView(view, R.id.iv_wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    viewIvWechatLogin = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous one is still
    // pending, so one tap leads to at most one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'mIvQqLogin' and method 'onViewClicked'");
    target.mIvQqLogin = Utils.castView(view, R.id.iv_qq_login, "field 'mIvQqLogin'", ImageView.class);
    viewIvQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are only looked up and assigned; no reference to them is kept
    // beyond the activity field.
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mEditAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'mEditAccount'", EditText.class);
    target.mIvPassword = Utils.findRequiredViewAsType(source, R.id.iv_password, "field 'mIvPassword'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_code, "field 'mLlCode' and method 'onViewClicked'");
    target.mLlCode = Utils.castView(view, R.id.ll_code, "field 'mLlCode'", LinearLayout.class);
    viewLlCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as plain View, so any view class under this id is accepted.
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'mPasswordView'", View.class);
    view = Utils.findRequiredView(source, R.id.iv_why, "field 'mIvWhy' and method 'onViewClicked'");
    target.mIvWhy = Utils.castView(view, R.id.iv_why, "field 'mIvWhy'", ImageView.class);
    viewIvWhy = view;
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
    // mLlLogin is only a field; it gets no click handler here, unlike ll_password and
    // ll_verification_code.
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_registered, "field 'mTvRegistered' and method 'onViewClicked'");
    target.mTvRegistered = Utils.castView(view, R.id.tv_registered, "field 'mTvRegistered'", TextView.class);
    viewTvRegistered = view;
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
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'mLlPassword' and method 'onViewClicked'");
    target.mLlPassword = Utils.castView(view, R.id.ll_password, "field 'mLlPassword'", LinearLayout.class);
    viewLlPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_verification_code, "field 'mLlVerificationCode' and method 'onViewClicked'");
    target.mLlVerificationCode = Utils.castView(view, R.id.ll_verification_code, "field 'mLlVerificationCode'", LinearLayout.class);
    viewLlVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUnderlinePwd = Utils.findRequiredViewAsType(source, R.id.underline_pwd, "field 'mUnderlinePwd'", View.class);
    target.mUnderlineCode = Utils.findRequiredViewAsType(source, R.id.underline_code, "field 'mUnderlineCode'", View.class);
    target.mTvPwdLogin = Utils.findRequiredViewAsType(source, R.id.tv_pwd_login, "field 'mTvPwdLogin'", TextView.class);
    target.mTvCodeLogin = Utils.findRequiredViewAsType(source, R.id.tv_code_login, "field 'mTvCodeLogin'", TextView.class);
    target.mRlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    target.mRlCode = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'mRlCode'", RelativeLayout.class);
    target.mEditSms = Utils.findRequiredViewAsType(source, R.id.edit_sms, "field 'mEditSms'", EditText.class);
    target.mIvSms = Utils.findRequiredViewAsType(source, R.id.iv_sms, "field 'mIvSms'", ImageView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mRlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'mRlAccount'", RelativeLayout.class);
    // The loading indicator must be the project's LoadView, or the typed lookup throws.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.code_view, "field 'mCodeView'", View.class);
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'mAccountView'", View.class);
    // The login button and rl_login are bound only for clicks and get no activity field, as their
    // description text shows.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login, "method 'onViewClicked'");
    viewRlLogin = view;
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
    LoginActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field lets the activity release its views after unbinding.
    target.mToolbar = null;
    target.mIvWechatLogin = null;
    target.mIvQqLogin = null;
    target.mIvPhone = null;
    target.mEditAccount = null;
    target.mIvPassword = null;
    target.mEditPassword = null;
    target.mIvVisible = null;
    target.mLlCode = null;
    target.mPasswordView = null;
    target.mIvWhy = null;
    target.mTvFastLogin = null;
    target.mLlLogin = null;
    target.mTvRegistered = null;
    target.mTvForgetPwd = null;
    target.mLlPassword = null;
    target.mLlVerificationCode = null;
    target.mUnderlinePwd = null;
    target.mUnderlineCode = null;
    target.mTvPwdLogin = null;
    target.mTvCodeLogin = null;
    target.mRlPassword = null;
    target.mRlCode = null;
    target.mEditSms = null;
    target.mIvSms = null;
    target.mTvCode = null;
    target.mRlAccount = null;
    target.mLoadingView = null;
    target.mCodeView = null;
    target.mAccountView = null;

    // Each listener is detached before its reference is dropped, because the anonymous listeners
    // capture target and would keep the activity reachable from the views.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvRegistered.setOnClickListener(null);
    viewTvRegistered = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewLlCode.setOnClickListener(null);
    viewLlCode = null;
    viewIvVisible.setOnClickListener(null);
    viewIvVisible = null;
    viewLlPassword.setOnClickListener(null);
    viewLlPassword = null;
    viewLlVerificationCode.setOnClickListener(null);
    viewLlVerificationCode = null;
    viewRlLogin.setOnClickListener(null);
    viewRlLogin = null;
    viewIvWhy.setOnClickListener(null);
    viewIvWhy = null;
    viewTvFastLogin.setOnClickListener(null);
    viewTvFastLogin = null;
    viewIvQqLogin.setOnClickListener(null);
    viewIvQqLogin = null;
    viewIvWechatLogin.setOnClickListener(null);
    viewIvWechatLogin = null;
  }
}
