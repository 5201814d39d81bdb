/*
 * Connects ApplyDoorCardFragment to its inflated layout: the constructor finds each annotated view
 * by id and stores it in the fragment's field, then attaches click listeners that forward five
 * views to the fragment's onClick. It keeps its own references to those five views so unbind can
 * detach their listeners. unbind clears the fragment's fields and these references, and may run
 * once per binding.
 */
package com.eltevio.lezhu.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;

public class ApplyDoorCardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private ApplyDoorCardFragment target;

  /**
   * Held only so unbind can remove the click listeners attached in the constructor.
   */
  private View rlSelectCommunityView;
  private View rlRoomNumberView;
  private View btnBindView;
  private View rlDoorCardContentView;
  private View ageGroupLayoutView;

  /**
   * Marked for the main thread because it reads and changes views.
   */
  @UiThread
  public ApplyDoorCardFragment_ViewBinding(final ApplyDoorCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description when the id is missing or the view
    // has another type, so a layout mismatch surfaces here rather than as a later null field.
    target.ivCommunity = Utils.findRequiredViewAsType(source, R.id.iv_community, "field 'ivCommunity'", ImageView.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.ivBuild = Utils.findRequiredViewAsType(source, R.id.iv_build, "field 'ivBuild'", ImageView.class);
    target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_number, "field 'tvRoomNumber'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.rbOwner = Utils.findRequiredViewAsType(source, R.id.rb_owner, "field 'rbOwner'", RadioButton.class);
    target.rbRelatives = Utils.findRequiredViewAsType(source, R.id.rb_relatives, "field 'rbRelatives'", RadioButton.class);
    target.rgIdentity = Utils.findRequiredViewAsType(source, R.id.rg_identity, "field 'rgIdentity'", RadioGroup.class);
    target.mTvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
    target.sex0 = Utils.findRequiredViewAsType(source, R.id.rb_sex0, "field 'sex0'", RadioButton.class);
    target.sex1 = Utils.findRequiredViewAsType(source, R.id.rb_sex1, "field 'sex1'", RadioButton.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.ageGroup = Utils.findRequiredViewAsType(source, R.id.age_group, "field 'ageGroup'", TextView.class);
    // All five click targets route to the single onClick, which switches on the view id;
    // DebouncingOnClickListener filters clicks that arrive in rapid succession.
    view = Utils.findRequiredView(source, R.id.rl_select_community, "method 'onClick'");
    rlSelectCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_room_number, "method 'onClick'");
    rlRoomNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_door_card_content, "method 'onClick'");
    rlDoorCardContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.age_group_layout, "method 'onClick'");
    ageGroupLayoutView = view;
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
    ApplyDoorCardFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the check above catch a repeated call.
    this.target = null;

    // Nulling the view fields drops the fragment's references into the view tree.
    target.ivCommunity = null;
    target.tvCommunityName = null;
    target.ivBuild = null;
    target.tvRoomNumber = null;
    target.editName = null;
    target.rbOwner = null;
    target.rbRelatives = null;
    target.rgIdentity = null;
    target.mTvPrompt = null;
    target.sex0 = null;
    target.sex1 = null;
    target.rgSex = null;
    target.ageGroup = null;

    // Each listener is detached before its reference is dropped, so these views no longer call
    // into the fragment.
    rlSelectCommunityView.setOnClickListener(null);
    rlSelectCommunityView = null;
    rlRoomNumberView.setOnClickListener(null);
    rlRoomNumberView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    rlDoorCardContentView.setOnClickListener(null);
    rlDoorCardContentView = null;
    ageGroupLayoutView.setOnClickListener(null);
    ageGroupLayoutView = null;
  }
}
