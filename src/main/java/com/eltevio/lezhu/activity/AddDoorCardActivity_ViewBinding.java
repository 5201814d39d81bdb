/*
 * Connects AddDoorCardActivity's fields to views found under a root view, and sends clicks on
 * three layouts (the add-card container, the community row and the room row) to its onViewClicked.
 * Each click goes through ButterKnife's DebouncingOnClickListener. unbind reverses all of this: it
 * clears the fields, removes the three listeners and drops the view references kept for that
 * purpose.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.MyRelativeLayout;

public class AddDoorCardActivity_ViewBinding implements Unbinder {
  private AddDoorCardActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  private View rlAddDoorCardView;

  private View rlSelectCommunityView;

  private View rlRoomNumberView;

  @UiThread
  public AddDoorCardActivity_ViewBinding(AddDoorCardActivity target) {
    // Uses the window's decor view as the search root, so every required id must exist somewhere
    // in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoorCardActivity_ViewBinding(final AddDoorCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method for that error. The same view then gets both the cast field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_add_door_card, "field 'rlAddDoorCard' and method 'onViewClicked'");
    target.rlAddDoorCard = Utils.castView(view, R.id.rl_add_door_card, "field 'rlAddDoorCard'", MyRelativeLayout.class);
    rlAddDoorCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast to their type in one step.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_select_community, "field 'mRlSelectCommunity' and method 'onViewClicked'");
    target.mRlSelectCommunity = Utils.castView(view, R.id.rl_select_community, "field 'mRlSelectCommunity'", RelativeLayout.class);
    rlSelectCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_number, "field 'mTvRoomNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_room_number, "field 'mRlRoomNumber' and method 'onViewClicked'");
    target.mRlRoomNumber = Utils.castView(view, R.id.rl_room_number, "field 'mRlRoomNumber'", RelativeLayout.class);
    rlRoomNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEditCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'mEditCardNumber'", EditText.class);
    target.mTvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'mTvCommunityName'", TextView.class);
    target.tlCard = Utils.findRequiredViewAsType(source, R.id.tl_card, "field 'tlCard'", TabLayout.class);
    target.vpCard = Utils.findRequiredViewAsType(source, R.id.vp_card, "field 'vpCard'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDoorCardActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds its view references after unbinding.
    target.rlAddDoorCard = null;
    target.mTitle = null;
    target.mToolbar = null;
    target.mRlSelectCommunity = null;
    target.mTvRoomNumber = null;
    target.mRlRoomNumber = null;
    target.mEditCardNumber = null;
    target.mTvCommunityName = null;
    target.tlCard = null;
    target.vpCard = null;

    // Each listener is removed before its saved view is cleared, so those views stop calling back
    // into the activity.
    rlAddDoorCardView.setOnClickListener(null);
    rlAddDoorCardView = null;
    rlSelectCommunityView.setOnClickListener(null);
    rlSelectCommunityView = null;
    rlRoomNumberView.setOnClickListener(null);
    rlRoomNumberView = null;
  }
}
