/*
 * Binds the favourites screen's pull-to-refresh container, load-more list and empty-state text
 * from the source view onto the activity's fields. It fails with the field name in the message if
 * an id is missing or has another type. unbind nulls those three fields once, throws on a second
 * call, and then runs the parent binding's unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyFavActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private MyFavActivity target;

  public MyFavActivity_ViewBinding(MyFavActivity target) {
    // Defaults the source to the window's decor view, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyFavActivity_ViewBinding(MyFavActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPtr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'mPtr'", PtrClassicFrameLayout.class);
    target.mLvContents = Utils.findRequiredViewAsType(source, R.id.lv_articles, "field 'mLvContents'", LoadMoreListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MyFavActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtr = null;
    target.mLvContents = null;
    target.mEmpty = null;

    super.unbind();
  }
}
