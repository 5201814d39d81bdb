/*
 * Looks up the card management screen's views by id, stores them in CardManagementActivity's
 * fields, and wires the add-card button to the activity's onViewClicked. The constructor fills
 * every field, and unbind later nulls them and detaches the click listener, so the two run once
 * each, in that order.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.LoadView;

public class CardManagementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CardManagementActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View btnAddCardView;

  @UiThread
  public CardManagementActivity_ViewBinding(CardManagementActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardManagementActivity_ViewBinding(final CardManagementActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mIvManagementEmpty = Utils.findRequiredViewAsType(source, R.id.iv_management_empty, "field 'mIvManagementEmpty'", ImageView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.lr_recycler, "field 'mRecycler'", RecyclerView.class);
    // Fetched as a plain View first because the same view serves both the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_add_card, "field 'mBtnAddCard' and method 'onViewClicked'");
    target.mBtnAddCard = Utils.castView(view, R.id.btn_add_card, "field 'mBtnAddCard'", Button.class);
    btnAddCardView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one rapid double
    // tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardManagementActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mToolbar = null;
    target.mIvRefresh = null;
    target.mIvManagementEmpty = null;
    target.mRecycler = null;
    target.mBtnAddCard = null;
    target.mLoadView = null;

    btnAddCardView.setOnClickListener(null);
    btnAddCardView = null;
  }
}
