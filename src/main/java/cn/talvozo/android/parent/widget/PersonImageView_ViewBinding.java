/*
 * Connects a PersonImageView to its child views. The constructor looks up each required id in
 * source, casts the view to the field's type and stores it on the target, and routes clicks on
 * btn_delete and btn_add_pic to onBtnDelete and onBtnAddPic. unbind reverses all of this by
 * clearing the fields and listeners, and it may run only once.
 */
package cn.talvozo.android.parent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class PersonImageView_ViewBinding implements Unbinder {
  private PersonImageView target;

  private View btnDeleteView;
  private View btnAddPicView;

  @UiThread
  public PersonImageView_ViewBinding(PersonImageView target) {
    // With no separate source, the target view is searched for its own children.
    this(target, target);
  }

  @UiThread
  public PersonImageView_ViewBinding(final PersonImageView target, View source) {
    this.target = target;

    View view;
    target.ivImgHold = Utils.findRequiredViewAsType(source, R.id.iv_image_hold, "field 'ivImgHold'", AppCompatImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImg'", AppCompatImageView.class);
    // findRequiredView fails if the id is missing, and its message names the field and the method.
    // The view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", AppCompatImageButton.class);
    btnDeleteView = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeats, before reaching
    // onBtnDelete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDelete();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "method 'onBtnAddPic'");
    btnAddPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAddPic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonImageView target = this.target;
    // A null target marks the binding as already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImgHold = null;
    target.ivImg = null;
    target.btnDelete = null;
    target.tvName = null;

    // The listeners are removed so these views no longer call back into the released target.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnAddPicView.setOnClickListener(null);
    btnAddPicView = null;
  }
}
