/*
 * Looks up the lvNoticeTempls list view in a TempllListFragment's view and stores it on the
 * fragment. unbind nulls it and throws IllegalStateException on a repeat call. The fragment's
 * onViewCreated uses this field to attach its listener and adapter.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class NoticeTemplActivity$TempllListFragment_ViewBinding implements Unbinder {
  private NoticeTemplActivity.TempllListFragment target;

  public NoticeTemplActivity$TempllListFragment_ViewBinding(NoticeTemplActivity.TempllListFragment target,
      View source) {
    this.target = target;

    target.lvNoticeTempls = Utils.findRequiredViewAsType(source, R.id.lv_notice_templs, "field 'lvNoticeTempls'", ListView.class);
  }

  @Override
  public void unbind() {
    NoticeTemplActivity.TempllListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvNoticeTempls = null;
  }
}
