/*
 * Connects a HomeworkPersonCmplAdapter.ViewHolder to the avatar, name, date and flag views of a
 * row, looking each up by id in the source view and casting it to its widget type. unbind nulls
 * the four holder fields and the stored target, so a second call throws IllegalStateException
 * instead of doing nothing.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeworkPersonCmplAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeworkPersonCmplAdapter.ViewHolder target;

  public HomeworkPersonCmplAdapter$ViewHolder_ViewBinding(HomeworkPersonCmplAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class fails here with an exception whose message names the
    // field.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    HomeworkPersonCmplAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.tvName = null;
    target.tvDate = null;
    target.ivFlag = null;
  }
}
