/*
 * Looks up the views of AbsentForMasterActivity under a root view, stores them in the activity's
 * fields, and wires two clickable views to its onClick; unbind later clears all of them. The
 * one-argument constructor searches from the window's decor view, while the two-argument form
 * accepts any root. Every lookup is required, so a missing id or wrong view type fails during
 * binding rather than on first use. The two listener-holding views are kept in fields so unbind
 * can detach them, and unbind may run only once per binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.squareup.timessquare.CalendarPickerView;

public class AbsentForMasterActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AbsentForMasterActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the div_date view.
   */
  private View view2131296640;

  /**
   * Kept only so unbind can remove the click listener set on the v_dim view.
   */
  private View view2131297566;

  public AbsentForMasterActivity_ViewBinding(AbsentForMasterActivity target) {
    // Searching from the decor view means the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AbsentForMasterActivity_ViewBinding(final AbsentForMasterActivity target, View source) {
    // The parent binding fills the toolbar fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.divCalendar = Utils.findRequiredView(source, R.id.div_calendar, "field 'divCalendar'");
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", CalendarPickerView.class);
    target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", TextView.class);
    target.tvCntComed = Utils.findRequiredViewAsType(source, R.id.tv_cnt_comed, "field 'tvCntComed'", TextView.class);
    target.tvCntShijia = Utils.findRequiredViewAsType(source, R.id.tv_cnt_shijia, "field 'tvCntShijia'", TextView.class);
    target.tvCntBingjia = Utils.findRequiredViewAsType(source, R.id.tv_cnt_bingjia, "field 'tvCntBingjia'", TextView.class);
    target.tvCntChuQinLv = Utils.findRequiredViewAsType(source, R.id.tv_cnt_chuqinlv, "field 'tvCntChuQinLv'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.div_date, "method 'onClick'");
    view2131296640 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both views share target.onClick, so that method must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.v_dim, "method 'onClick'");
    view2131297566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    // The drawable is resolved once here and is not cleared in unbind.
    target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    AbsentForMasterActivity target = this.target;
    // A second unbind throws here instead of failing on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.ivIndicator = null;
    target.divCalendar = null;
    target.calendarPickerView = null;
    target.tvCntTotal = null;
    target.tvCntComed = null;
    target.tvCntShijia = null;
    target.tvCntBingjia = null;
    target.tvCntChuQinLv = null;
    target.rv = null;

    // Removing the listeners drops the anonymous classes that capture target.
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131297566.setOnClickListener(null);
    view2131297566 = null;

    // The parent unbinds last, after this class's own fields are cleared.
    super.unbind();
  }
}
