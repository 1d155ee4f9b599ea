/*
 * Connects DiscoverDetailActivity to its layout. It assigns the refresh layout, the comments list
 * and the comment input to the activity's fields, routes clicks on the send button to
 * onBtnSendCommentClicked, and loads the logo drawable. unbind clears those fields, detaches the
 * button listener and then hands off to the base binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscoverDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private DiscoverDetailActivity target;

  /**
   * The button is kept here only so unbind can remove the listener that refers to the activity.
   */
  private View btnSendComment;

  @UiThread
  public DiscoverDetailActivity_ViewBinding(DiscoverDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverDetailActivity_ViewBinding(final DiscoverDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", SmartRefreshLayout.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comments, "field 'lvComments'", ListView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_send_comment, "method 'onBtnSendCommentClicked'");
    btnSendComment = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled,
    // so a quick double tap sends one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSendCommentClicked();
      }
    });

    target.icLogo = ContextCompat.getDrawable(source.getContext(), R.drawable.img_logo);
  }

  @Override
  public void unbind() {
    DiscoverDetailActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.lvComments = null;
    target.etComment = null;

    // Removing the listener stops the button from keeping the activity reachable after unbind.
    btnSendComment.setOnClickListener(null);
    btnSendComment = null;

    super.unbind();
  }
}
