/*
 * Connects AblumActivity's fields to its layout: it finds the refresh layout and the list by id
 * and loads the gray divider drawable. unbind nulls the two view fields, then lets the base
 * binding clear its own. Calling unbind a second time throws IllegalStateException, because target
 * is already null.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AblumActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AblumActivity target;

  @UiThread
  public AblumActivity_ViewBinding(AblumActivity target) {
    // With no explicit source view, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AblumActivity_ViewBinding(AblumActivity target, View source) {
    super(target, source);

    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rvAblum = Utils.findRequiredViewAsType(source, R.id.rv_ablum, "field 'rvAblum'", RecyclerView.class);
    // The drawable is loaded from the source view's context. unbind does not clear it, only the
    // two view fields.
    target.drawableLineGray = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    AblumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rvAblum = null;
    super.unbind();
  }
}
