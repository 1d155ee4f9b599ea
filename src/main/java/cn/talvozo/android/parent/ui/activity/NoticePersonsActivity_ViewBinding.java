/*
 * Binds NoticePersonsActivity's contact list by id and clears it in unbind, after which the base
 * toolbar bindings are cleared too.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class NoticePersonsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private NoticePersonsActivity target;

  /**
   * Uses the decor view as the root, so the content view must be set first.
   */
  public NoticePersonsActivity_ViewBinding(NoticePersonsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticePersonsActivity_ViewBinding(NoticePersonsActivity target, View source) {
    super(target, source);
    this.target = target;

    target.lvPersons = Utils.findRequiredViewAsType(source, R.id.lv_persons, "field 'lvPersons'", ListView.class);
  }

  @Override public void unbind() {
    NoticePersonsActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPersons = null;

    super.unbind();
  }
}
