/*
 * Binds LinkMessageActivity's swipe list from its layout into the lvMessage field and clears it
 * again on unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class LinkMessageActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private LinkMessageActivity target;

  @UiThread
  public LinkMessageActivity_ViewBinding(LinkMessageActivity target) {
    // Uses the activity's window decor view as the root in which the view is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkMessageActivity_ViewBinding(LinkMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails immediately if lv_message is absent from the layout or is not a
    // SwipeMenuListView.
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    LinkMessageActivity target = this.target;
    // unbind may run only once; clearing target makes a second call fail here instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMessage = null;

    // The superclass unbind then releases the toolbar bindings it set up.
    super.unbind();
  }
}
