/*
 * Binds the activity's annotated fields to views in its window. The constructor first runs the
 * parent binding, then looks up iv_avatar, tv_name_cls, tv_info and rv as required views of the
 * given types and resolves the divider drawable. unbind clears those view fields before calling
 * the parent's unbind, and it may run only once.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExtHabitStudentScoreDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtHabitStudentScoreDetailActivity target;

  @UiThread
  public ExtHabitStudentScoreDetailActivity_ViewBinding(ExtHabitStudentScoreDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtHabitStudentScoreDetailActivity_ViewBinding(ExtHabitStudentScoreDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNameCls = Utils.findRequiredViewAsType(source, R.id.tv_name_cls, "field 'tvNameCls'", AppCompatTextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", AppCompatTextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The divider is a drawable resource rather than a view, and unbind leaves it set.
    target.divider = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_h_16);
  }

  @Override
  public void unbind() {
    ExtHabitStudentScoreDetailActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNameCls = null;
    target.tvInfo = null;
    target.rv = null;

    super.unbind();
  }
}
