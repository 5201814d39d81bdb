/*
 * Butter Knife binding for WelcomeActivity: the constructor finds each required view under a root,
 * casts it into the activity's fields and wires the skip layout's click to onViewClicked. unbind
 * nulls those fields and detaches the listener, and it may run only once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View llJumpView;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Binds against the window's decor view, so every listed id must exist anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.mRlAdvert = Utils.findRequiredViewAsType(source, R.id.rl_advert, "field 'mRlAdvert'", RelativeLayout.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    // The skip view is fetched once, kept in llJumpView for unbinding, and used for both the field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.ll_jump, "field 'llJump' and method 'onViewClicked'");
    target.llJump = Utils.castView(view, R.id.ll_jump, "field 'llJump'", LinearLayout.class);
    llJumpView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mIvAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'mIvAdvert'", ImageView.class);
    target.vv_advert = Utils.findRequiredViewAsType(source, R.id.vv_advert, "field 'vv_advert'", VideoView.class);
    target.ll_advert = Utils.findRequiredViewAsType(source, R.id.ll_advert, "field 'll_advert'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException.
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlAdvert = null;
    target.tvJump = null;
    target.llJump = null;
    target.mIvAdvert = null;
    target.vv_advert = null;
    target.ll_advert = null;

    llJumpView.setOnClickListener(null);
    llJumpView = null;
  }
}
