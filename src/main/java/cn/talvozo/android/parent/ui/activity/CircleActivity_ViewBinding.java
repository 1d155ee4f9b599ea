/*
 * Binds CircleActivity's views and click handlers to its layout, then clears them again. The
 * constructor looks up each required view by id and assigns it to the activity's fields. It gives
 * btnSend, btnEmojiEnable and etComment debouncing click listeners that call onBtnSend,
 * onEmojiEnable and onEtComment. unbind() nulls those fields, removes the three listeners and then
 * lets the superclass clear its own bindings.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CircleActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private CircleActivity target;

  private View viewBtnSend;

  private View viewBtnEmojiEnable;

  private View viewEtComment;

  public CircleActivity_ViewBinding(CircleActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public CircleActivity_ViewBinding(final CircleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws with the given description when the id is missing or the view
    // has the wrong type.
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    target.lvTalks = Utils.findRequiredViewAsType(source, R.id.lv_talks, "field 'lvTalks'", LoadMoreListView.class);
    target.divCommentInput = Utils.findRequiredView(source, R.id.div_comment_input, "field 'divCommentInput'");
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onBtnSend'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    // Kept so unbind can detach this view's listener.
    viewBtnSend = view;
    // Debouncing drops clicks that arrive right after another click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnSend();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_emoji_enable, "field 'btnEmojiEnable' and method 'onEmojiEnable'");
    target.btnEmojiEnable = Utils.castView(view, R.id.btn_emoji_enable, "field 'btnEmojiEnable'", ImageButton.class);
    viewBtnEmojiEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEmojiEnable();
      }
    });

    view = Utils.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onEtComment'");
    target.etComment = Utils.castView(view, R.id.et_comment, "field 'etComment'", EditText.class);
    viewEtComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEtComment();
      }
    });

    target.emojiPanel = Utils.findRequiredViewAsType(source, R.id.div_emoji, "field 'emojiPanel'", EmojiPanel.class);
  }

  @Override
  public void unbind() {
    CircleActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptr = null;
    target.lvTalks = null;
    target.divCommentInput = null;
    target.btnSend = null;
    target.btnEmojiEnable = null;
    target.etComment = null;
    target.emojiPanel = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;

    viewBtnEmojiEnable.setOnClickListener(null);
    viewBtnEmojiEnable = null;

    viewEtComment.setOnClickListener(null);
    viewEtComment = null;

    // The superclass is cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
