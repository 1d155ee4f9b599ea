/*
 * Binds NoticeDetailActivity's eight view fields by id from a root view and sets them back to null
 * in unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class NoticeDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private NoticeDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    super(target, source);
    this.target = target;

    // Each lookup is required: a missing id, or a view of a different type, fails here with an
    // exception naming the field.
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvSenderDate = Utils.findRequiredViewAsType(source, R.id.tv_sender_date, "field 'tvSenderDate'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", GridView.class);
    target.tabReadUnread = Utils.findRequiredViewAsType(source, R.id.tab_read_unread, "field 'tabReadUnread'", RadioGroup.class);
    target.typeRead = Utils.findRequiredViewAsType(source, R.id.type_read, "field 'typeRead'", RadioButton.class);
    target.typeUnread = Utils.findRequiredViewAsType(source, R.id.type_unread, "field 'typeUnread'", RadioButton.class);
    target.lvPersons = Utils.findRequiredViewAsType(source, R.id.lv_persons, "field 'lvPersons'", ListView.class);
  }

  @Override public void unbind() {
    NoticeDetailActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvNoticeTitle = null;
    target.tvSenderDate = null;
    target.tvDetail = null;
    target.gvPics = null;
    target.tabReadUnread = null;
    target.typeRead = null;
    target.typeUnread = null;
    target.lvPersons = null;

    // The base class clears its own toolbar bindings only after this class has cleared its fields.
    super.unbind();
  }
}
