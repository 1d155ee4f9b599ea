/*
 * Connects a SchoolCategoryAdapter.ViewHolder to the icon and title views of one category tile and
 * later clears them. The constructor fails if either id is missing from the row. unbind nulls both
 * fields and may be called once; a second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class SchoolCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SchoolCategoryAdapter.ViewHolder target;

  public SchoolCategoryAdapter$ViewHolder_ViewBinding(SchoolCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SchoolCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
