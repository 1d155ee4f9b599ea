/*
 * Connects RpForCircleDetailActivity's list view and divider drawable to its layout and clears the
 * list field on unbind. Unlike the summary screen's binding, it registers no click handlers.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class RpForCircleDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RpForCircleDetailActivity target;

  @UiThread
  public RpForCircleDetailActivity_ViewBinding(RpForCircleDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForCircleDetailActivity_ViewBinding(RpForCircleDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);

    Context context = source.getContext();

    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    RpForCircleDetailActivity target = this.target;
    // Unbinding twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
