/*
 * Binds the views of AbsentForTeacherActivity into its fields and attaches debounced click
 * listeners, using ButterKnife's Utils lookups on one root view. Nine views get listeners: seven
 * forward the clicked view to the activity's shared onClick(View), and two call the no-argument
 * methods btnSelectAll and btnCheckAll. Each clickable view is also kept in a field of this class
 * so that unbind can detach its listener. The constructor must run before the activity touches any
 * bound field. unbind clears every field, removes every listener and then calls the base unbind; a
 * second call throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.CountSegmentView;

import com.squareup.timessquare.CalendarPickerView;

/**
 * Extends the toolbar base binding, so the base views are bound by the superclass on the same root
 * view before this class binds its own.
 */
public class AbsentForTeacherActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private AbsentForTeacherActivity target;

  private View view2131296589;

  private View view2131296587;

  private View view2131296584;

  private View view2131296591;

  private View view2131297362;

  private View view2131296640;

  private View view2131297566;

  private View view2131296516;

  private View view2131296448;

  public AbsentForTeacherActivity_ViewBinding(AbsentForTeacherActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public AbsentForTeacherActivity_ViewBinding(final AbsentForTeacherActivity target,
      View source) {
    super(target, source);

    // Kept so that unbind can null the activity's fields and detach its listeners later.
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is missing
    // or the view has the wrong type, so a layout change fails fast here rather than with a later
    // NullPointerException.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.divCalendar = Utils.findRequiredView(source, R.id.div_calendar, "field 'divCalendar'");
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", CalendarPickerView.class);
    target.divSeg1 = Utils.findRequiredView(source, R.id.div_seg_1, "field 'divSeg1'");
    target.tvSeg1 = Utils.findRequiredViewAsType(source, R.id.tv_segment_1, "field 'tvSeg1'", TextView.class);
    target.divSeg2 = Utils.findRequiredView(source, R.id.div_seg_2, "field 'divSeg2'");
    target.tvSeg2 = Utils.findRequiredViewAsType(source, R.id.tv_segment_2, "field 'tvSeg2'", TextView.class);
    target.cntTotoal = Utils.findRequiredViewAsType(source, R.id.cnt_totoal, "field 'cntTotoal'", CountSegmentView.class);
    // The view is looked up once and then cast, because the same view serves as both the field and
    // the click source; the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.cnt_signed, "field 'cntSigned' and method 'onClick'");
    target.cntSigned = Utils.castView(view, R.id.cnt_signed, "field 'cntSigned'", CountSegmentView.class);
    // Stored so that unbind can remove this listener; the activity field alone would be nulled
    // before that step.
    view2131296589 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, which is the only way the shared onClick can tell the four
        // count views and the other sources apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cnt_leave, "field 'cntLeave' and method 'onClick'");
    target.cntLeave = Utils.castView(view, R.id.cnt_leave, "field 'cntLeave'", CountSegmentView.class);
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cnt_bingjia, "field 'cntBingJia' and method 'onClick'");
    target.cntBingJia = Utils.castView(view, R.id.cnt_bingjia, "field 'cntBingJia'", CountSegmentView.class);
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cnt_unsigned, "field 'cntUnsigned' and method 'onClick'");
    target.cntUnsigned = Utils.castView(view, R.id.cnt_unsigned, "field 'cntUnsigned'", CountSegmentView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSignedType = Utils.findRequiredViewAsType(source, R.id.tv_signed_type_label, "field 'tvSignedType'", TextView.class);
    // tv_check_all is both stored on the activity and routed to onClick, like the count views
    // above.
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onClick'");
    target.tvCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    view2131297362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lvLogs = Utils.findRequiredViewAsType(source, R.id.lv_logs, "field 'lvLogs'", ListView.class);
    target.tvNodataTip = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tip, "field 'tvNodataTip'", TextView.class);
    target.divCheckMenu = Utils.findRequiredViewAsType(source, R.id.div_check_menu, "field 'divCheckMenu'", RelativeLayout.class);
    // div_date is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.div_date, "method 'onClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // v_dim also routes to the same onClick and is likewise not stored on the activity.
    view = Utils.findRequiredView(source, R.id.v_dim, "method 'onClick'");
    view2131297566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two views call no-argument methods, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_select_all, "method 'btnSelectAll'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSelectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkall, "method 'btnCheckAll'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCheckAll();
      }
    });
  }

  @Override
  public void unbind() {
    AbsentForTeacherActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeated call reaches the check above.
    this.target = null;

    target.tvDate = null;
    target.ivIndicator = null;
    target.divCalendar = null;
    target.calendarPickerView = null;
    target.divSeg1 = null;
    target.tvSeg1 = null;
    target.divSeg2 = null;
    target.tvSeg2 = null;
    target.cntTotoal = null;
    target.cntSigned = null;
    target.cntLeave = null;
    target.cntBingJia = null;
    target.cntUnsigned = null;
    target.tvSignedType = null;
    target.tvCheckAll = null;
    target.lvLogs = null;
    target.tvNodataTip = null;
    target.divCheckMenu = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity as target,
    // from views that may outlive this binding.
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131297566.setOnClickListener(null);
    view2131297566 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;

    // The base bindings are released last, after this class's own state is cleared.
    super.unbind();
  }
}
