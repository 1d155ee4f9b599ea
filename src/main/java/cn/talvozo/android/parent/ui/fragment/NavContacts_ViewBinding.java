/*
 * Assigns NavContacts's people list and pull-to-refresh frame from the inflated layout, after the
 * superclass binds its toolbar views. unbind clears both fields, then the superclass fields.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class NavContacts_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NavContacts target;

  @UiThread
  public NavContacts_ViewBinding(NavContacts target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the id is missing or the view has another type. The quoted text names
    // the field in that message.
    target.lvPeoples = Utils.findRequiredViewAsType(source, R.id.lv_peoples, "field 'lvPeoples'", ListView.class);
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    NavContacts target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPeoples = null;
    target.ptr = null;

    // Called last, so the superclass releases its own views only after this class has cleared its
    // fields.
    super.unbind();
  }
}
