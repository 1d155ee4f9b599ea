/*
 * Binds ManualCheckActivity's avatar and hint views, its hint format string, and its confirm and
 * cancel buttons from the layout or resources. The confirm button calls onManualCheck and the
 * cancel button calls OnCancel through debounced click listeners. unbind clears the view fields
 * and detaches both listeners.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ManualCheckActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ManualCheckActivity target;

  /**
   * The two buttons are kept so unbind can remove the click listeners it attached.
   */
  private View view2131296487;
  private View view2131296443;

  @UiThread
  public ManualCheckActivity_ViewBinding(ManualCheckActivity target) {
    // Looks views up under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualCheckActivity_ViewBinding(final ManualCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing from the layout or has the wrong
    // view type.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_manual_check, "method 'onManualCheck'");
    view2131296487 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the next main-loop pass,
    // so a quick double tap sends one card_sign request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'OnCancel'");
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCancel();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The hint format is read from the context's resources at bind time, before onCreate uses it
    // in String.format.
    target.fmtManualCheckTip = res.getString(R.string.fmt_manual_check_tip);
  }

  @Override
  public void unbind() {
    ManualCheckActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvHint = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the unbound activity.
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;

    super.unbind();
  }
}
