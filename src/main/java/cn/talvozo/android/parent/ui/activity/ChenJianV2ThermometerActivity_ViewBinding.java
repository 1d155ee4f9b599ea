/*
 * Connects ChenJianV2ThermometerActivity to its layout by finding the rv RecyclerView and loading
 * the divider drawable from a root view, which is the window's decor view by default. unbind later
 * clears the view reference.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ChenJianV2ThermometerActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ChenJianV2ThermometerActivity target;

  @UiThread
  public ChenJianV2ThermometerActivity_ViewBinding(ChenJianV2ThermometerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChenJianV2ThermometerActivity_ViewBinding(ChenJianV2ThermometerActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // This lookup is required, so binding fails if the layout has no view with id rv.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.divideDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_1dp_dark_grayvertical);
  }

  @Override
  public void unbind() {
    ChenJianV2ThermometerActivity target = this.target;
    // Bindings can be cleared only once, because target is nulled first and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    super.unbind();
  }
}
