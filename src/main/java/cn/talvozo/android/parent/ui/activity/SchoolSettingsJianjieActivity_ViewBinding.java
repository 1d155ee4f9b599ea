/*
 * Binds the activity's two view fields by looking up required views of the given types in a source
 * view. unbind clears them, throws on a second call, and then lets the parent binding clear its
 * own fields.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;

public class SchoolSettingsJianjieActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private SchoolSettingsJianjieActivity target;

  public SchoolSettingsJianjieActivity_ViewBinding(SchoolSettingsJianjieActivity target) {
    // Uses the window's decor view as the source, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolSettingsJianjieActivity_ViewBinding(SchoolSettingsJianjieActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.etJianjie = Utils.findRequiredViewAsType(source, R.id.et_jianjie, "field 'etJianjie'", EditText.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    SchoolSettingsJianjieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etJianjie = null;
    target.gvPics = null;

    super.unbind();
  }
}
