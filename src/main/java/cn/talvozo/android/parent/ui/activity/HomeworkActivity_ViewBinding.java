/*
 * Fills HomeworkActivity's srl and rv view fields and its divider drawable, after the base toolbar
 * binding runs. Calling unbind clears the two view fields and then the base bindings, and it
 * throws if called a second time.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeworkActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private HomeworkActivity target;

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target) {
    // Uses the window's decor view as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkActivity_ViewBinding(HomeworkActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing or wrongly typed view fails here instead of leaving the field null.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    Context context = source.getContext();
    // Only the view fields are cleared in unbind, not this drawable.
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    HomeworkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rv = null;

    super.unbind();
  }
}
