/*
 * Fills LabelValueViewV2's label and flow fields by id and loads its checked and unchecked icons
 * from mipmap resources through the source view's Context. unbind() guards against a second call
 * and nulls the two view fields, and it leaves the icon fields unchanged.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class LabelValueViewV2_ViewBinding implements Unbinder {
  private LabelValueViewV2 target;

  public LabelValueViewV2_ViewBinding(LabelValueViewV2 target) {
    this(target, target);
  }

  public LabelValueViewV2_ViewBinding(LabelValueViewV2 target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    target.bfl = Utils.findRequiredViewAsType(source, R.id.bfl, "field 'bfl'", BatmanFlowLayout.class);

    // The icons are loaded without bounds; LabelValueViewV2 sizes them itself right after binding,
    // before they are used.
    Context context = source.getContext();
    target.icCheckNot = ContextCompat.getDrawable(context, R.mipmap.ic_check_not_blue);
    target.icCheckYes = ContextCompat.getDrawable(context, R.mipmap.ic_check_yes_blue);
  }

  @Override
  public void unbind() {
    LabelValueViewV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.bfl = null;
  }
}
