/*
 * Looks up the avatar image and seven profile rows of the user screen and stores them in the
 * activity's fields, then nulls them on unbind. The parent binding handles the toolbar: it is
 * called first in the constructor and last in unbind. Each lookup is required, so the layout must
 * contain every id with the matching view type.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.SuperTextView;

public class UserActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private UserActivity target;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // The decor view is the search root, so this constructor only works once the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view is not of the named type; the quoted text names the
    // field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // Every row from here on is a SuperTextView, so the layout must use that widget for each of
    // these ids.
    target.tvMfId = Utils.findRequiredViewAsType(source, R.id.tv_mfid, "field 'tvMfId'", SuperTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", SuperTextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", SuperTextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", SuperTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", SuperTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", SuperTextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", SuperTextView.class);
  }

  @Override
  public void unbind() {
    UserActivity target = this.target;
    // Clearing twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvMfId = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvSign = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvRole = null;

    // Super runs last so that the toolbar is released after this screen's own fields.
    super.unbind();
  }
}
