/*
 * ButterKnife binding that finds the required lv_peoples ListView in the activity's view tree and
 * assigns it to ShieldActivity.lvPeoples. Unbinding sets that field back to null.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ShieldActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ShieldActivity target;

  @UiThread
  public ShieldActivity_ViewBinding(ShieldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShieldActivity_ViewBinding(ShieldActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvPeoples = Utils.findRequiredViewAsType(source, R.id.lv_peoples, "field 'lvPeoples'", ListView.class);
  }

  @Override
  public void unbind() {
    ShieldActivity target = this.target;
    // A repeated unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPeoples = null;

    super.unbind();
  }
}
