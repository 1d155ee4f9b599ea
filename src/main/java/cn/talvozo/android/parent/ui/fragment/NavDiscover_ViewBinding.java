/*
 * Connects NavDiscover to its layout. The constructor runs the base bindings, then looks up the
 * refresh layout and list by id and loads the divider drawable. A missing view or one of the wrong
 * type fails with a message naming the field. unbind clears those view references and may run only
 * once.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NavDiscover_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NavDiscover target;

  @UiThread
  public NavDiscover_ViewBinding(NavDiscover target, View source) {
    super(target, source);

    this.target = target;

    target.ptr = Utils.findRequiredViewAsType(source, cn.talvozo.android.parent.R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
    target.mLvContents = Utils.findRequiredViewAsType(source, cn.talvozo.android.parent.R.id.lv_articles, "field 'mLvContents'", RecyclerView.class);
    // Resolved through the source view's context, so no view lookup is involved.
    target.divideDrawable = ContextCompat.getDrawable(source.getContext(), cn.talvozo.android.parent.R.drawable.divider_1dp_dark_grayvertical);
  }

  @Override
  public void unbind() {
    NavDiscover target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.mLvContents = null;

    super.unbind();
  }
}
