package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

/**
 * Generated binding: finds the title, content and date fields of the text poster.
 */
public class SchoolSettingsCheckinTextActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private SchoolSettingsCheckinTextActivity target;

  @UiThread
  public SchoolSettingsCheckinTextActivity_ViewBinding(SchoolSettingsCheckinTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolSettingsCheckinTextActivity_ViewBinding(SchoolSettingsCheckinTextActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
  }

  @Override
  public void unbind() {
    SchoolSettingsCheckinTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etContent = null;
    target.etDate = null;

    super.unbind();
  }
}
