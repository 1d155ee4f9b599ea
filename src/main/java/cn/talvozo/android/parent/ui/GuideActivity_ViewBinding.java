package cn.talvozo.android.parent.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.CirclePageIndicator;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view2131296384;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.vpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'vpIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'btnOpen' and method 'onBtnOpenClick'");
    target.btnOpen = Utils.castView(view, R.id.btn_open, "field 'btnOpen'", ImageButton.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOpenClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.vpIndicator = null;
    target.btnOpen = null;

    view2131296384.setOnClickListener(null);
    view2131296384 = null;
  }
}
