/*
 * Butter Knife binding for AboutActivity. It looks up the two protocol buttons in the window's
 * view tree, stores them in the activity's fields and sends their clicks to the activity's
 * onClick. unbind undoes all of it.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class AboutActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AboutActivity target;

  /**
   * The bound views are kept so unbind can remove their click listeners.
   */
  private View view2131296389;

  private View view2131296390;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description if the view is absent, instead of leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.btn_protocol_private, "field 'mBtnProtocolPrivate' and method 'onClick'");
    target.mBtnProtocolPrivate = Utils.castView(view, R.id.btn_protocol_private, "field 'mBtnProtocolPrivate'", Button.class);
    view2131296389 = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled; both
    // buttons call the same onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol_service, "field 'mBtnProtocolService' and method 'onClick'");
    target.mBtnProtocolService = Utils.castView(view, R.id.btn_protocol_service, "field 'mBtnProtocolService'", Button.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnProtocolPrivate = null;
    target.mBtnProtocolService = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;

    // The base binding is released last, after this class's own references.
    super.unbind();
  }
}
