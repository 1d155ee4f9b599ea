/*
 * Connects the activity's three view fields to the views with matching ids in its layout, and
 * clears them again on unbind.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

public class HomeworkReplyActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private HomeworkReplyActivity target;

  @UiThread
  public HomeworkReplyActivity_ViewBinding(HomeworkReplyActivity target) {
    // When no root view is given, the lookup starts from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkReplyActivity_ViewBinding(HomeworkReplyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails the binding, and the string
    // names the field for the error.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", CommonSoundItemView.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    HomeworkReplyActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btnVoice = null;
    target.gvPics = null;

    super.unbind();
  }
}
