/*
 * Binds the image, delete and play views of an AddImgVideoAdapter.ViewHolder from an item view by
 * id, and clears them on unbind.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class AddImgVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddImgVideoAdapter.ViewHolder target;

  public AddImgVideoAdapter$ViewHolder_ViewBinding(AddImgVideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is absent or is not of the given class.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", AppCompatImageView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", AppCompatImageButton.class);
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_video_preview, "field 'btnPlay'", AppCompatImageButton.class);
  }

  @Override
  public void unbind() {
    AddImgVideoAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The three fields are set to null so the holder keeps no reference to the item views.
    target.ivImage = null;
    target.btnDelete = null;
    target.btnPlay = null;
  }
}
