/*
 * Binds FeedbackActivity's text box and sends taps on the commit button to its onClick. unbind
 * clears both after the activity is done, then lets the superclass clear the toolbar bindings.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class FeedbackActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private FeedbackActivity target;

  private View view2131296344;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    // The button is not kept in the activity; only this binding holds it, so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFeedback = null;

    // Detaching the listener drops the view's link back to the activity.
    view2131296344.setOnClickListener(null);
    view2131296344 = null;

    super.unbind();
  }
}
