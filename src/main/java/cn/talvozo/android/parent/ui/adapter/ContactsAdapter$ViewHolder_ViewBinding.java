/*
 * ButterKnife binder for a contact row holder. It finds the avatar, name, phone, content, edit and
 * delete views, all of them required, and wires clicks on the last three to the holder's
 * onBtnContent, onBtnEdit and onBtnDelete. The clicked views are also kept in fields of their own
 * so that unbind can remove their listeners after clearing the holder's fields. unbind may run
 * only once; a second call throws.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ViewHolder target;

  /**
   * Kept only so unbind can detach the listener; the holder's own field is cleared separately.
   */
  private View contentClickView;

  private View btnEditClickView;

  private View btnDeleteClickView;

  public ContactsAdapter$ViewHolder_ViewBinding(final ContactsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'phone'", ImageView.class);
    // Bound as a plain View, so any view type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onBtnContent'");
    target.content = view;
    contentClickView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onBtnEdit'");
    // castView checks that the found view is a Button and fails, naming the field, if it is not.
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    btnEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.phone = null;
    target.content = null;
    target.btnEdit = null;
    target.btnDelete = null;

    // Listeners are removed so these views no longer call into the cleared holder.
    contentClickView.setOnClickListener(null);
    contentClickView = null;
    btnEditClickView.setOnClickListener(null);
    btnEditClickView = null;
    btnDeleteClickView.setOnClickListener(null);
    btnDeleteClickView = null;
  }
}
