/*
 * Assigns GutterView's top, bottom, left and right fields from the gutter child ids, failing with
 * an exception that names the field if any id is missing, and nulls them on unbind(). GutterView's
 * constructor needs left and bottom set here before it applies its mode.
 */
package cn.talvozo.android.parent.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class GutterView_ViewBinding implements Unbinder {
  private GutterView target;

  public GutterView_ViewBinding(GutterView target) {
    this(target, target);
  }

  public GutterView_ViewBinding(GutterView target, View source) {
    this.target = target;

    target.top = Utils.findRequiredView(source, R.id.gutter_top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.gutter_bottom, "field 'bottom'");
    target.left = Utils.findRequiredView(source, R.id.gutter_left, "field 'left'");
    target.right = Utils.findRequiredView(source, R.id.gutter_right, "field 'right'");
  }

  @Override
  public void unbind() {
    GutterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top = null;
    target.bottom = null;
    target.left = null;
    target.right = null;
  }
}
