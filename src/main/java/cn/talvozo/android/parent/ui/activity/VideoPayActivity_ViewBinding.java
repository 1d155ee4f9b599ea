/*
 * Binds the pay screen's agree checkbox, agree text, subscribe button and two payment-way views.
 * Four of these forward clicks to one handler on the activity. The parent binding handles the
 * toolbar, first on bind and last on unbind. Each clickable view is also kept in a field of this
 * class so that unbind can detach its listener after the activity's fields are cleared.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.PaymentWayView;

public class VideoPayActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoPayActivity target;

  /**
   * Holds the clickable views in assignment order: tv_agree, then btn_subscribe_now, then pw_pay,
   * then pw_wechat.
   */
  private View view2131296994;

  private View view2131296429;

  private View view2131296899;

  private View view2131296900;

  @UiThread
  public VideoPayActivity_ViewBinding(VideoPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPayActivity_ViewBinding(final VideoPayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    view2131296994 = view;
    // All four listeners pass the clicked view to onViewClicked, so that method has to tell them
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_subscribe_now, "field 'btnSubscribe' and method 'onViewClicked'");
    target.btnSubscribe = Utils.castView(view, R.id.btn_subscribe_now, "field 'btnSubscribe'", Button.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both payment choices are PaymentWayView instances; pw_pay and pw_wechat differ only in their
    // id.
    view = Utils.findRequiredView(source, R.id.pw_pay, "field 'pwPay' and method 'onViewClicked'");
    target.pwPay = Utils.castView(view, R.id.pw_pay, "field 'pwPay'", PaymentWayView.class);
    view2131296899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pw_wechat, "field 'pwWechat' and method 'onViewClicked'");
    target.pwWechat = Utils.castView(view, R.id.pw_wechat, "field 'pwWechat'", PaymentWayView.class);
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The checkbox has no listener here, so it is only nulled.
    target.cbAgree = null;
    target.tvAgree = null;
    target.btnSubscribe = null;
    target.pwPay = null;
    target.pwWechat = null;

    // Each listener is removed before its field is nulled; doing it the other way round would
    // throw a NullPointerException.
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296899.setOnClickListener(null);
    view2131296899 = null;
    view2131296900.setOnClickListener(null);
    view2131296900 = null;

    super.unbind();
  }
}
