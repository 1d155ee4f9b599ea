/*
 * Attaches AbsentForParentActivity to its layout. The constructor finds the card-info container,
 * its label and the calendar by id and stores them in the activity's fields. It then hooks three
 * buttons to the activity's onClick. The button views are also kept in this object's own fields so
 * that unbind can detach their listeners. unbind reverses the work: it clears the activity's
 * fields, drops the listeners and then hands over to the base class.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class AbsentForParentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AbsentForParentActivity target;

  private View btnAbsentPic;
  private View btnAddCard;
  private View btnRequestLeave;

  /**
   * The activity window's decor view is the search root, so the activity's content layout must
   * already be set.
   */
  public AbsentForParentActivity_ViewBinding(AbsentForParentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbsentForParentActivity_ViewBinding(final AbsentForParentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.layoutCardInfo = Utils.findRequiredViewAsType(source, R.id.layout_card_info, "field 'layoutCardInfo'", ViewGroup.class);
    target.tvCardInfo = Utils.findRequiredViewAsType(source, R.id.label_card_info, "field 'tvCardInfo'", TextView.class);
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", MaterialCalendarView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_absent_pic, "method 'onClick'");
    btnAbsentPic = view;
    // All three buttons share the activity's single onClick, which must tell them apart by the
    // clicked view. The debouncing listener drops a second click that arrives before the first has
    // been handed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_card, "method 'onClick'");
    btnAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_request_leave, "method 'onClick'");
    btnRequestLeave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AbsentForParentActivity target = this.target;
    // A second unbind fails here rather than dereferencing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutCardInfo = null;
    target.tvCardInfo = null;
    target.calendarPickerView = null;

    btnAbsentPic.setOnClickListener(null);
    btnAbsentPic = null;
    btnAddCard.setOnClickListener(null);
    btnAddCard = null;
    btnRequestLeave.setOnClickListener(null);
    btnRequestLeave = null;

    super.unbind();
  }
}
