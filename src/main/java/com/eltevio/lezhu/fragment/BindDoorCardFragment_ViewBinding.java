/*
 * Connects BindDoorCardFragment to its inflated layout. The constructor looks up six required
 * views by id and assigns them to the fragment's fields, then wraps four clickable views in
 * debouncing listeners that all forward to the fragment's onClick. unbind reverses this by nulling
 * the fields and detaching the listeners, and may run only once per instance.
 */
package com.eltevio.lezhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class BindDoorCardFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used as the guard against a second unbind.
   */
  private BindDoorCardFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View rlSelectCommunity;

  private View rlRoomNumber;

  private View btnBind;

  private View rlDoorCardContent;

  @UiThread
  public BindDoorCardFragment_ViewBinding(final BindDoorCardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from source or has
    // another type, so a layout change shows up here and not as a null field later.
    target.ivCommunity = Utils.findRequiredViewAsType(source, R.id.iv_community, "field 'ivCommunity'", ImageView.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.ivBuild = Utils.findRequiredViewAsType(source, R.id.iv_build, "field 'ivBuild'", ImageView.class);
    target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_number, "field 'tvRoomNumber'", TextView.class);
    target.editCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_card_number, "field 'editCardNumber'", EditText.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_community, "method 'onClick'");
    rlSelectCommunity = view;
    // All four listeners call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_room_number, "method 'onClick'");
    rlRoomNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    btnBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_door_card_content, "method 'onClick'");
    rlDoorCardContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDoorCardFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommunity = null;
    target.tvCommunityName = null;
    target.ivBuild = null;
    target.tvRoomNumber = null;
    target.editCardNumber = null;
    target.mTvPrompt = null;

    // Detaching listeners stops clicks from reaching a fragment whose view fields are already
    // null.
    rlSelectCommunity.setOnClickListener(null);
    rlSelectCommunity = null;
    rlRoomNumber.setOnClickListener(null);
    rlRoomNumber = null;
    btnBind.setOnClickListener(null);
    btnBind = null;
    rlDoorCardContent.setOnClickListener(null);
    rlDoorCardContent = null;
  }
}
