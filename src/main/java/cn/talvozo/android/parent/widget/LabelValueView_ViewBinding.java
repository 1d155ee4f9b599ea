/*
 * Binds LabelValueView's label text view and BatmanFlowLayout by id, throwing an exception that
 * names the field if either is missing or of another type. The first unbind() nulls both fields,
 * and a second unbind() throws IllegalStateException.
 */
package cn.talvozo.android.parent.widget;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class LabelValueView_ViewBinding implements Unbinder {
  private LabelValueView target;

  public LabelValueView_ViewBinding(LabelValueView target) {
    this(target, target);
  }

  public LabelValueView_ViewBinding(LabelValueView target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    target.bfl = Utils.findRequiredViewAsType(source, R.id.bfl, "field 'bfl'", BatmanFlowLayout.class);
  }

  @Override
  public void unbind() {
    LabelValueView target = this.target;
    // Checking target first lets a repeated unbind() fail loudly instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.bfl = null;
  }
}
