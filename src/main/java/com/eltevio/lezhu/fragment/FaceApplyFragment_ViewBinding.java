/*
 * Binds FaceApplyFragment's form fields by id and sends clicks from six views to the fragment's
 * single onClick method. The constructor keeps a reference to each clickable view so that unbind
 * can detach its listener. unbind then clears the fragment's fields and these references. Every
 * binding must be done by the constructor before unbind is called, and unbind can only run once.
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
import com.eltevio.lezhu.weight.LoadView;

public class FaceApplyFragment_ViewBinding implements Unbinder {
  private FaceApplyFragment target;

  /**
   * Kept only so that unbind can remove the click listeners; the fragment itself does not hold the
   * five layout-only clickable views.
   */
  private View ivSelectPhotoView;
  private View rlSelectCommunityView;
  private View rlRoomNumberView;
  private View btnBindView;
  private View tvFaceContentView;
  private View ageGroupLayoutView;

  @UiThread
  public FaceApplyFragment_ViewBinding(final FaceApplyFragment target, View source) {
    this.target = target;

    View view;
    // iv_select_photo is both a bound field and a click source, so the view is looked up once and
    // then cast, and the same instance gets the listener.
    target.ivSelectPhoto = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_select_photo, "field 'ivSelectPhoto' and method 'onClick'"), R.id.iv_select_photo, "field 'ivSelectPhoto'", ImageView.class);
    ivSelectPhotoView = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
    // double tap on a button such as btn_bind triggers only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivShowPhoto = Utils.findRequiredViewAsType(source, R.id.iv_show_photo, "field 'ivShowPhoto'", ImageView.class);
    target.mLoadView = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'mLoadView'", LoadView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.edit_idcard, "field 'idCard'", EditText.class);
    target.tvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'tvCommunityName'", TextView.class);
    target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_room_number, "field 'tvRoomNumber'", TextView.class);
    target.rbOwner = Utils.findRequiredViewAsType(source, R.id.rb_owner, "field 'rbOwner'", RadioButton.class);
    target.rbRelatives = Utils.findRequiredViewAsType(source, R.id.rb_relatives, "field 'rbRelatives'", RadioButton.class);
    target.rgIdentity = Utils.findRequiredViewAsType(source, R.id.rg_identity, "field 'rgIdentity'", RadioGroup.class);
    target.sex0 = Utils.findRequiredViewAsType(source, R.id.rb_sex0, "field 'sex0'", RadioButton.class);
    target.sex1 = Utils.findRequiredViewAsType(source, R.id.rb_sex1, "field 'sex1'", RadioButton.class);
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.ageGroup = Utils.findRequiredViewAsType(source, R.id.age_group, "field 'ageGroup'", TextView.class);
    // These views are found only to attach a listener; no field of the fragment receives them.
    view = Utils.findRequiredView(source, R.id.rl_select_community, "method 'onClick'");
    rlSelectCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_room_number, "method 'onClick'");
    rlRoomNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_content, "method 'onClick'");
    tvFaceContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The age_group TextView is bound above as a field, while this surrounding layout is what
    // takes the tap.
    view = Utils.findRequiredView(source, R.id.age_group_layout, "method 'onClick'");
    ageGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceApplyFragment target = this.target;
    // A repeated unbind fails here before any view reference is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectPhoto = null;
    target.ivShowPhoto = null;
    target.mLoadView = null;
    target.editName = null;
    target.idCard = null;
    target.tvCommunityName = null;
    target.tvRoomNumber = null;
    target.rbOwner = null;
    target.rbRelatives = null;
    target.rgIdentity = null;
    target.sex0 = null;
    target.sex1 = null;
    target.rgSex = null;
    target.ageGroup = null;

    // Without removing these listeners, each view would keep calling target.onClick after the
    // binding has been cleared.
    ivSelectPhotoView.setOnClickListener(null);
    ivSelectPhotoView = null;
    rlSelectCommunityView.setOnClickListener(null);
    rlSelectCommunityView = null;
    rlRoomNumberView.setOnClickListener(null);
    rlRoomNumberView = null;
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    tvFaceContentView.setOnClickListener(null);
    tvFaceContentView = null;
    ageGroupLayoutView.setOnClickListener(null);
    ageGroupLayoutView = null;
  }
}
