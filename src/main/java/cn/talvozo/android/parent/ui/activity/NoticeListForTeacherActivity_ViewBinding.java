/*
 * Binds the teacher notice list's radio group by id and clears it in unbind, on top of the base
 * class's toolbar bindings.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class NoticeListForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private NoticeListForTeacherActivity target;

  public NoticeListForTeacherActivity_ViewBinding(NoticeListForTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeListForTeacherActivity_ViewBinding(NoticeListForTeacherActivity target,
      View source) {
    super(target, source);
    this.target = target;

    // Fails with an exception if tab_sent_recv is missing or is not a RadioGroup.
    target.tabSentRecv = Utils.findRequiredViewAsType(source, R.id.tab_sent_recv, "field 'tabSentRecv'", RadioGroup.class);
  }

  @Override public void unbind() {
    NoticeListForTeacherActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabSentRecv = null;

    super.unbind();
  }
}
