/*
 * Connects UserFeedbackActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's fields. It also routes clicks on the four image slots, the four delete
 * icons and the submit button to onViewClicked. The clicked views are kept here so unbind can
 * detach their listeners later; unbind works once and throws on a second call.
 */
package com.eltevio.lezhu.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.weight.MyListView;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private UserFeedbackActivity target;

  /**
   * These references exist so unbind can remove the click listeners; submitView covers the submit
   * button, which has no field in the activity.
   */
  private View img1View;
  private View img2View;
  private View img3View;
  private View img4View;
  private View imgDel1View;
  private View imgDel2View;
  private View imgDel3View;
  private View imgDel4View;
  private View submitView;

  @UiThread
  public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFeedbackActivity_ViewBinding(final UserFeedbackActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, instead of leaving the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", MyListView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.contentNum = Utils.findRequiredViewAsType(source, R.id.contentNum, "field 'contentNum'", TextView.class);
    target.imgNum = Utils.findRequiredViewAsType(source, R.id.imgNum, "field 'imgNum'", TextView.class);
    target.imgLayout1 = Utils.findRequiredViewAsType(source, R.id.imgLayout1, "field 'imgLayout1'", RelativeLayout.class);
    target.imgLayout2 = Utils.findRequiredViewAsType(source, R.id.imgLayout2, "field 'imgLayout2'", RelativeLayout.class);
    target.imgLayout3 = Utils.findRequiredViewAsType(source, R.id.imgLayout3, "field 'imgLayout3'", RelativeLayout.class);
    target.imgLayout4 = Utils.findRequiredViewAsType(source, R.id.imgLayout4, "field 'imgLayout4'", RelativeLayout.class);
    // Views that are both fields and click targets are found once, cast to ImageView, stored in
    // the activity, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img1, "field 'img1' and method 'onViewClicked'");
    target.img1 = Utils.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    img1View = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before delegating. Every handler
    // here forwards to the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img2, "field 'img2' and method 'onViewClicked'");
    target.img2 = Utils.castView(view, R.id.img2, "field 'img2'", ImageView.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img3, "field 'img3' and method 'onViewClicked'");
    target.img3 = Utils.castView(view, R.id.img3, "field 'img3'", ImageView.class);
    img3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img4, "field 'img4' and method 'onViewClicked'");
    target.img4 = Utils.castView(view, R.id.img4, "field 'img4'", ImageView.class);
    img4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel1, "field 'imgDel1' and method 'onViewClicked'");
    target.imgDel1 = Utils.castView(view, R.id.imgDel1, "field 'imgDel1'", ImageView.class);
    imgDel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel2, "field 'imgDel2' and method 'onViewClicked'");
    target.imgDel2 = Utils.castView(view, R.id.imgDel2, "field 'imgDel2'", ImageView.class);
    imgDel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel3, "field 'imgDel3' and method 'onViewClicked'");
    target.imgDel3 = Utils.castView(view, R.id.imgDel3, "field 'imgDel3'", ImageView.class);
    imgDel3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDel4, "field 'imgDel4' and method 'onViewClicked'");
    target.imgDel4 = Utils.castView(view, R.id.imgDel4, "field 'imgDel4'", ImageView.class);
    imgDel4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit is looked up only for its listener, so no cast or field assignment follows.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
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
    // Copied to a local so the field can be cleared first; a second unbind then sees null and
    // throws.
    UserFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from reaching its views once they are released.
    target.mTitle = null;
    target.mToolbar = null;
    target.list = null;
    target.content = null;
    target.contentNum = null;
    target.imgNum = null;
    target.imgLayout1 = null;
    target.imgLayout2 = null;
    target.imgLayout3 = null;
    target.imgLayout4 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.imgDel1 = null;
    target.imgDel2 = null;
    target.imgDel3 = null;
    target.imgDel4 = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the anonymous handlers.
    img1View.setOnClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View = null;
    img3View.setOnClickListener(null);
    img3View = null;
    img4View.setOnClickListener(null);
    img4View = null;
    imgDel1View.setOnClickListener(null);
    imgDel1View = null;
    imgDel2View.setOnClickListener(null);
    imgDel2View = null;
    imgDel3View.setOnClickListener(null);
    imgDel3View = null;
    imgDel4View.setOnClickListener(null);
    imgDel4View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
