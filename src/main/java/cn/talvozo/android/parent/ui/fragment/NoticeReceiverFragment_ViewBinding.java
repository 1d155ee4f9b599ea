/*
 * Binds NoticeReceiverFragment's contacts list and receiver dock after the superclass binds its
 * own views. unbind clears both fields, then calls the superclass's unbind, and throws if called
 * again.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.ReceiverDock;

public class NoticeReceiverFragment_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NoticeReceiverFragment target;

  @UiThread
  public NoticeReceiverFragment_ViewBinding(NoticeReceiverFragment target, View source) {
    super(target, source);

    this.target = target;

    target.lvContacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lvContacts'", ListView.class);
    // A view under this id that is not a ReceiverDock fails the type check at bind time, not later
    // when it is used.
    target.receiverDock = Utils.findRequiredViewAsType(source, R.id.receiver_dock, "field 'receiverDock'", ReceiverDock.class);
  }

  @Override
  public void unbind() {
    NoticeReceiverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContacts = null;
    target.receiverDock = null;

    // Called only after this class's fields are cleared.
    super.unbind();
  }
}
