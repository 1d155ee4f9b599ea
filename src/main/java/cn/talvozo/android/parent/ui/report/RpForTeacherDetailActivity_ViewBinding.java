/*
 * Supplies RpForTeacherDetailActivity's row divider drawable after the base binding's work; it
 * keeps no target reference and adds nothing for unbind to clear.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class RpForTeacherDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

  @UiThread
  public RpForTeacherDetailActivity_ViewBinding(RpForTeacherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RpForTeacherDetailActivity_ViewBinding(final RpForTeacherDetailActivity target, View source) {
    super(target, source);

    // Resolved from the source view's context, so the drawable follows that context's resources.
    target.drawableLineGray = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
  }
}
