/*
 * Binds ContactsActivity's lvPeoples list view from the layout on construction, and nulls it again
 * in unbind before deferring to the base toolbar binding. A second unbind throws
 * IllegalStateException.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ContactsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ContactsActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvPeoples = Utils.findRequiredViewAsType(source, R.id.lv_peoples, "field 'lvPeoples'", ListView.class);
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPeoples = null;

    super.unbind();
  }
}
