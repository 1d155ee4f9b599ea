/*
 * Binds the plan list, the amount text and the quantity control into the subscription activity,
 * and routes taps on the next button to its onViewClicked. The parent binding runs first on bind
 * and last on unbind. The button is held only by this class, so unbind removes its listener here.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.NumberAddSubView;

/**
 * Binding for the subscription screen: the plan list, the quantity control, the total and the
 * next button (onViewClicked), on top of the toolbar bound by the parent binding.
 */
public class VideoSubscribeActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoSubscribeActivity target;

  /**
   * The next button has no field on the activity, so this reference is the only way to reach it in
   * unbind.
   */
  private View viewBtnNext;

  public VideoSubscribeActivity_ViewBinding(VideoSubscribeActivity target) {
    // Needs the content view already set, since the decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  public VideoSubscribeActivity_ViewBinding(final VideoSubscribeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvPayment = Utils.findRequiredViewAsType(source, R.id.lv_payment, "field 'lvPayment'", NoScrollListView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.nbAddsubView = Utils.findRequiredViewAsType(source, R.id.nb_addsub_view, "field 'nbAddsubView'", NumberAddSubView.class);
    // Looked up only to attach the listener; the message names a method, not a field.
    viewBtnNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    viewBtnNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because only this button calls onViewClicked.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoSubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a repeated unbind hits the check above.
    this.target = null;

    target.lvPayment = null;
    target.tvAmount = null;
    target.nbAddsubView = null;

    // Removes the listener, which holds the activity, before dropping the view.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;

    super.unbind();
  }
}
