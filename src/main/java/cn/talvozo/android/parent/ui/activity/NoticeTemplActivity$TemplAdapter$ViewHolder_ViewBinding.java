/*
 * Fills a TemplAdapter.ViewHolder's title and info text views from one inflated list row, and
 * nulls them again in unbind. There is no base binding to defer to, so unbind only clears these
 * two fields. It throws if called a second time.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class NoticeTemplActivity$TemplAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NoticeTemplActivity.TemplAdapter.ViewHolder target;

  public NoticeTemplActivity$TemplAdapter$ViewHolder_ViewBinding(NoticeTemplActivity.TemplAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'info'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeTemplActivity.TemplAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info = null;
  }
}
