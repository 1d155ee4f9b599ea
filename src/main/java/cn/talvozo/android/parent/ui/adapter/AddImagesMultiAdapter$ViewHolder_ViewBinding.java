/*
 * Fills the two view fields of an AddImagesMultiAdapter.ViewHolder from an inflated item view, and
 * clears them again on unbind.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class AddImagesMultiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddImagesMultiAdapter.ViewHolder target;

  public AddImagesMultiAdapter$ViewHolder_ViewBinding(AddImagesMultiAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  public void unbind() {
    AddImagesMultiAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target has already been set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.btnDelete = null;
  }
}
