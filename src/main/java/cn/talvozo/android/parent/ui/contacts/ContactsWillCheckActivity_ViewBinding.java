/*
 * Connects ContactsWillCheckActivity's rv field to the view with id R.id.rv after the superclass
 * binding runs. It keeps the target so that unbind can later null that field.
 */
package cn.talvozo.android.parent.ui.contacts;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ContactsWillCheckActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ContactsWillCheckActivity target;

  @UiThread
  public ContactsWillCheckActivity_ViewBinding(ContactsWillCheckActivity target) {
    // When no source view is given, ids are looked up in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsWillCheckActivity_ViewBinding(ContactsWillCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContactsWillCheckActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws; the field is cleared
    // before the superclass unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
