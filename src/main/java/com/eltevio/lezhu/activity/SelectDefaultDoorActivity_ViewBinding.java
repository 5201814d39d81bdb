/*
 * Binds the views of SelectDefaultDoorActivity from its layout into the activity's fields and
 * sends clicks on the add-card button to the activity's onViewClicked. unbind later clears those
 * fields and the listener, so the constructor must run before unbind, and unbind can succeed only
 * once.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class SelectDefaultDoorActivity_ViewBinding implements Unbinder {
  private SelectDefaultDoorActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the button field on the target
   * has been set to null.
   */
  private View addCardView;

  @UiThread
  public SelectDefaultDoorActivity_ViewBinding(SelectDefaultDoorActivity target) {
    // Searches from the window's decor view, so every required id must be present in the
    // activity's content or the binding throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDefaultDoorActivity_ViewBinding(final SelectDefaultDoorActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLvDefaultDoor = Utils.findRequiredViewAsType(source, R.id.lv_default_door, "field 'mLvDefaultDoor'", SwipeMenuListView.class);
    // The button is looked up once as a plain View so the same reference can be cast into
    // mBtnAddCard and also kept in addCardView. The description names both the field and the
    // method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_add_card, "field 'mBtnAddCard' and method 'onViewClicked'");
    target.mBtnAddCard = Utils.castView(view, R.id.btn_add_card, "field 'mBtnAddCard'", Button.class);
    addCardView = view;
    // DebouncingOnClickListener ignores taps that arrive while an earlier tap is still pending, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.LoadingView, "field 'mLoadingView'", LoadView.class);
    target.mIvDefaultEmpty = Utils.findRequiredViewAsType(source, R.id.iv_default_empty, "field 'mIvDefaultEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDefaultDoorActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call throws instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mLvDefaultDoor = null;
    target.mBtnAddCard = null;
    target.mLoadingView = null;
    target.mIvDefaultEmpty = null;

    addCardView.setOnClickListener(null);
    addCardView = null;
  }
}
