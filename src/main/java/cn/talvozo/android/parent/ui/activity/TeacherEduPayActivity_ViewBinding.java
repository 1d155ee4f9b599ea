/*
 * Binds TeacherEduPayActivity's refresh layout, list and divider drawable from a root view, and
 * clears the view fields again on unbind.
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

public class TeacherEduPayActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private TeacherEduPayActivity target;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public TeacherEduPayActivity_ViewBinding(TeacherEduPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherEduPayActivity_ViewBinding(TeacherEduPayActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or the view
    // is of another type.
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    Context context = source.getContext();
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_8dp_vertical);
  }

  @Override
  public void unbind() {
    TeacherEduPayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first; drawableLineGray is left
    // assigned.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.rv = null;

    super.unbind();
  }
}
