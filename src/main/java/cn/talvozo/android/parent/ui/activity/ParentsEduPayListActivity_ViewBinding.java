/*
 * Assigns the fee list screen's pull frame, list and divider drawable from a root view, and nulls
 * the two views on unbind. Passing only the activity uses its window decor view as the root.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ParentsEduPayListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ParentsEduPayListActivity target;

  public ParentsEduPayListActivity_ViewBinding(ParentsEduPayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ParentsEduPayListActivity_ViewBinding(ParentsEduPayListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if R.id.ptr or R.id.rv is absent or has the wrong view type; the field name is used
    // in that message.
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    Context context = source.getContext();
    // The divider is resolved through the view's context; onCreate installs it on the list.
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_8dp_vertical);
    }

  @Override
  public void unbind() {
    ParentsEduPayListActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The drawable is not cleared; only ptr and rv are set to null before the base class unbinds.
    target.ptr = null;
    target.rv = null;

    super.unbind();
  }
}
