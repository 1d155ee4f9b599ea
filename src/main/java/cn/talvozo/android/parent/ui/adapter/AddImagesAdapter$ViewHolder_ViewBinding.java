/*
 * Fills an image cell holder's image view and delete button from an inflated cell view, and clears
 * both in unbind. Each lookup throws if the id is missing or the view has the wrong type.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class AddImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddImagesAdapter.ViewHolder target;

  public AddImagesAdapter$ViewHolder_ViewBinding(AddImagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddImagesAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.btnDelete = null;
  }
}
