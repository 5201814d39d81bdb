/*
 * Binds an AuthorizedActivity's view fields and click handlers to views found under a root view,
 * and later undoes the binding. The constructor finds each required view by id, casts it to the
 * field's type and stores it on the target. Five clickable views get a listener that forwards
 * every tap to the target's single onViewClicked, which must tell them apart by view id. Those
 * five views are also kept in private fields so unbind can detach their listeners, and unbind
 * works only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class AuthorizedActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null value is how a repeated unbind is
   * detected.
   */
  private AuthorizedActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners later; none of them is read
   * anywhere else.
   */
  private View view2131296336;

  private View view2131296596;

  private View view2131296604;

  private View view2131296636;

  private View view2131296985;

  @UiThread
  public AuthorizedActivity_ViewBinding(AuthorizedActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorizedActivity_ViewBinding(final AuthorizedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    // For a field that also takes clicks, the view is found once, cast into the field, and then
    // reused to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'mBtnInvite' and method 'onViewClicked'");
    target.mBtnInvite = Utils.castView(view, R.id.btn_invite, "field 'mBtnInvite'", Button.class);
    view2131296336 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, then calls the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_authorized, "field 'mLlAuthorized' and method 'onViewClicked'");
    target.mLlAuthorized = Utils.castView(view, R.id.ll_authorized, "field 'mLlAuthorized'", LinearLayout.class);
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRbRelatives = Utils.findRequiredViewAsType(source, R.id.rb_relatives, "field 'mRbRelatives'", RadioButton.class);
    target.mRbTenant = Utils.findRequiredViewAsType(source, R.id.rb_tenant, "field 'mRbTenant'", RadioButton.class);
    target.mRgIdentity = Utils.findRequiredViewAsType(source, R.id.rg_identity, "field 'mRgIdentity'", RadioGroup.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_contacts, "field 'mLlContacts' and method 'onViewClicked'");
    target.mLlContacts = Utils.castView(view, R.id.ll_contacts, "field 'mLlContacts'", LinearLayout.class);
    view2131296604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_community, "field 'mLlSelectCommunity' and method 'onViewClicked'");
    target.mLlSelectCommunity = Utils.castView(view, R.id.ll_select_community, "field 'mLlSelectCommunity'", LinearLayout.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    // This view only receives clicks, so no field on the activity holds it.
    view = Utils.findRequiredView(source, R.id.tv_invite_management, "method 'onViewClicked'");
    view2131296985 = view;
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
    AuthorizedActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the guard above hold even if a later step throws.
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mEditPhone = null;
    target.mBtnInvite = null;
    target.mLlAuthorized = null;
    target.mRbRelatives = null;
    target.mRbTenant = null;
    target.mRgIdentity = null;
    target.mTvCommunity = null;
    target.mLlContacts = null;
    target.mLlSelectCommunity = null;
    target.mTvPrompt = null;

    // Removing each listener cuts the path from the view back to the activity through the
    // anonymous listener.
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
  }
}
