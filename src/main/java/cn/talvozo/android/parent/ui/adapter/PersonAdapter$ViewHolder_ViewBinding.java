/*
 * Connects a PersonAdapter.ViewHolder to the avatar and name views of one person row and later
 * clears them. The constructor fails if either id is missing from the row. unbind nulls both
 * fields and may be called once; a second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class PersonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PersonAdapter.ViewHolder target;

  public PersonAdapter$ViewHolder_ViewBinding(PersonAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
  }
}
