/*
 * Binds the ListView with id lv_classes to ClassListActivity.lvClasses, on top of the toolbar
 * bindings set up by the parent binding class, and clears it again on unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ClassListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ClassListActivity target;

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassListActivity_ViewBinding(ClassListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_classes, "field 'lvClasses'", ListView.class);
  }

  @Override
  public void unbind() {
    ClassListActivity target = this.target;
    // A second unbind throws, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvClasses = null;

    super.unbind();
  }
}
