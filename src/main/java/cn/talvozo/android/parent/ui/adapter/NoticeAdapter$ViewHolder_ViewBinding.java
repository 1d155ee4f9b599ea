/*
 * Wires a NoticeAdapter.ViewHolder to the views of one inflated notice row and later undoes that
 * wiring. The constructor looks up each required child of the source view by id and assigns it to
 * the matching holder field. It also attaches debounced click listeners that forward taps on the
 * content area to onBtnContent and taps on the delete button to onBtnDelete. The two clickable
 * views are also kept here so unbind can detach their listeners; unbind may run once, after which
 * the holder's view fields are null.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticeAdapter.ViewHolder target;

  /**
   * Kept apart from target.content so unbind can still remove the listener after the holder's
   * fields have been nulled.
   */
  private View contentView;

  private View btnDeleteView;

  public NoticeAdapter$ViewHolder_ViewBinding(final NoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'type'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitle'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'read'", TextView.class);
    target.publisher = Utils.findRequiredViewAsType(source, R.id.tv_publisher, "field 'publisher'", TextView.class);
    // findRequiredView throws if the id is absent from the row layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onBtnContent'");
    target.content = view;
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnContent(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    // The same view is cast to Button for the holder field, while the uncast View is retained here
    // for removing its listener.
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnDelete(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.title = null;
    target.subTitle = null;
    target.date = null;
    target.read = null;
    target.publisher = null;
    target.content = null;
    target.btnDelete = null;

    contentView.setOnClickListener(null);
    contentView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
