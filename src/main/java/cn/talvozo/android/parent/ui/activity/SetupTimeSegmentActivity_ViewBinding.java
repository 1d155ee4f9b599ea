/*
 * ButterKnife binding that assigns the segment container to SetupTimeSegmentActivity and sends
 * add-button clicks to its onClick through a debouncing listener that drops rapid repeat taps.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class SetupTimeSegmentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private SetupTimeSegmentActivity target;

  private View btnAddTimeSegmentView;

  @UiThread
  public SetupTimeSegmentActivity_ViewBinding(SetupTimeSegmentActivity target) {
    // All lookups use the window's decor view as their root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupTimeSegmentActivity_ViewBinding(final SetupTimeSegmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.divTimeSegments = Utils.findRequiredViewAsType(source, R.id.div_time_segments, "field 'divTimeSegments'", LinearLayoutCompat.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_time_segment, "method 'onClick'");
    btnAddTimeSegmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetupTimeSegmentActivity target = this.target;
    // The target is set to null first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divTimeSegments = null;

    // Detaching the listener drops the button's reference to the activity that the anonymous
    // listener holds.
    btnAddTimeSegmentView.setOnClickListener(null);
    btnAddTimeSegmentView = null;

    super.unbind();
  }
}
