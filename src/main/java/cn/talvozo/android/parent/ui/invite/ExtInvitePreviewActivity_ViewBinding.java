/*
 * Looks up three views of ExtInvitePreviewActivity by id under a root view and assigns them to its
 * fields; findRequiredViewAsType fails when a view is missing or has another type. The
 * one-argument constructor uses the window's decor view as the root. unbind clears these fields
 * first and then the superclass bindings, and throws if called a second time.
 */
package cn.talvozo.android.parent.ui.invite;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtInvitePreviewActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtInvitePreviewActivity target;

  public ExtInvitePreviewActivity_ViewBinding(ExtInvitePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExtInvitePreviewActivity_ViewBinding(ExtInvitePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvInviteExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_invite_expire_date, "field 'tvInviteExpireDate'", AppCompatTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", AppCompatImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tvTeacher'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ExtInvitePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteExpireDate = null;
    target.ivCover = null;
    target.tvTeacher = null;

    super.unbind();
  }
}
