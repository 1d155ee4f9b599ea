/*
 * Looks up NoticeEditorFragment's title and body fields, add icon and picture grid, and the
 * receiver label. It wires three click targets to the fragment's handlers through
 * DebouncingOnClickListener. The primary colour is also read into target.color once, at bind time.
 * The clicked views are kept in fields so unbind can detach their listeners, then hand over to the
 * superclass. A repeated unbind throws.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.GridImageLayout;

/**
 * Binds the receiver line, title, body and picture grid of NoticeEditorFragment, and its clicks:
 * the receiver line goes back to the receiver step, the quick-title labels fill the title.
 */
public class NoticeEditorFragment_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private NoticeEditorFragment target;

  /**
   * These three fields are held only so unbind can remove their listeners.
   */
  private View viewReceiver;
  private View viewTypeNotice;
  private View viewTypeHomework;

  public NoticeEditorFragment_ViewBinding(final NoticeEditorFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The message names both, so an error
    // for a missing view tells which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_receiver, "field 'tvReceiver' and method 'onClickReceiver'");
    target.tvReceiver = Utils.castView(view, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    viewReceiver = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished
    // with the previous one, so a double tap calls onClickReceiver once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReceiver();
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", GridImageLayout.class);
    // This view is bound only for its click; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.tv_type_notice, "method 'onClick'");
    viewTypeNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The notice and homework labels share target.onClick, which can tell them apart only by
        // p0, the clicked view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_homework, "method 'onClick'");
    viewTypeHomework = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resolved from the source view's context while binding, so the fragment sees this colour as
    // soon as the binding exists.
    target.color = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    NoticeEditorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiver = null;
    target.etTitle = null;
    target.ivAdd = null;
    target.etContent = null;
    target.gvPics = null;

    // Removing the listeners stops views that outlive the binding from calling into a fragment
    // whose fields are now null.
    viewReceiver.setOnClickListener(null);
    viewReceiver = null;
    viewTypeNotice.setOnClickListener(null);
    viewTypeNotice = null;
    viewTypeHomework.setOnClickListener(null);
    viewTypeHomework = null;

    // Runs last, after this class has released everything it added.
    super.unbind();
  }
}
