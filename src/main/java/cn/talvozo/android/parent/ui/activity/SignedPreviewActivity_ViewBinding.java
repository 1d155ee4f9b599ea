/*
 * Fills the activity's two image fields and two text fields from its inflated view tree when
 * constructed, and clears them again on unbind. The parent binding runs first on bind and last on
 * unbind, so the toolbar it handles is bound before these four views and cleared after them.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

/**
 * Binds the two snapshots, the time and the detail line of SignedPreviewActivity.
 */
public class SignedPreviewActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private SignedPreviewActivity target;

  public SignedPreviewActivity_ViewBinding(SignedPreviewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public SignedPreviewActivity_ViewBinding(SignedPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'ivPic1'", ImageView.class);
    target.ivPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'ivPic2'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    SignedPreviewActivity target = this.target;
    // A second unbind throws instead of doing nothing, so each binding can be cleared once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic1 = null;
    target.ivPic2 = null;
    target.tvTime = null;
    target.tvDetail = null;

    // The parent clears its own toolbar fields after this class has cleared its own.
    super.unbind();
  }
}
