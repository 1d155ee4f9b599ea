/*
 * Assigns ReportActivity's text field and picture grid from the given root view, on top of the
 * parent binding's toolbar wiring; unbind clears them again.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.NoScrollGridView;

public class ReportActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ReportActivity target;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    // When only the activity is given, the window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so binding fails early
    // on a mismatched layout.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.gvPics = null;

    super.unbind();
  }
}
