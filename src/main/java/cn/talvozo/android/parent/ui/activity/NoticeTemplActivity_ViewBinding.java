/*
 * Locates NoticeTemplActivity's tab strip and view pager by id and assigns them to its tabs and
 * vpTempl fields, after the base binding has done its part. unbind clears both fields and then
 * calls the base unbind. A second call throws, because target was already nulled.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class NoticeTemplActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private NoticeTemplActivity target;

  /**
   * The decor view is the search root, so the activity's layout has to be set beforehand.
   */
  public NoticeTemplActivity_ViewBinding(NoticeTemplActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeTemplActivity_ViewBinding(NoticeTemplActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.vpTempl = Utils.findRequiredViewAsType(source, R.id.vp_templ, "field 'vpTempl'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NoticeTemplActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.vpTempl = null;

    super.unbind();
  }
}
