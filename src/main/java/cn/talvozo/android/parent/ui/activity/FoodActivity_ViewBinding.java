/*
 * Generated view binding for the food screen: it finds the required views, stores them in the
 * activity's fields, and sends clicks on the date bar and dim overlay to `onClick`. Calling
 * `unbind` clears those fields and listeners, and it can be called only once.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.FoodViewV2;

import com.squareup.timessquare.CalendarPickerView;

public class FoodActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private FoodActivity target;

  private View divDateClickView;
  private View vDimClickView;

  public FoodActivity_ViewBinding(FoodActivity target) {
    // Binds against the window's decor view, so every lookup searches the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public FoodActivity_ViewBinding(final FoodActivity target, View source) {
    super(target, source);

    this.target = target;

    // `findRequiredViewAsType` throws when the id is absent or has another type, so layout changes
    // must keep these ids.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.div_date, "field 'divDate' and method 'onClick'");
    target.divDate = Utils.castView(view, R.id.div_date, "field 'divDate'", RelativeLayout.class);
    divDateClickView = view;
    // The debouncing listener drops repeated clicks that arrive before the next frame, so a double
    // tap toggles the calendar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", CalendarPickerView.class);
    view = Utils.findRequiredView(source, R.id.v_dim, "field 'vDim' and method 'onClick'");
    target.vDim = view;
    vDimClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.divCalendar = Utils.findRequiredViewAsType(source, R.id.div_calendar, "field 'divCalendar'", RelativeLayout.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    // The order a to e here sets the order of `vFoods`, which the activity relies on when
    // collecting and applying data.
    target.vFoods = Utils.listOf(
        Utils.<FoodViewV2>findRequiredViewAsType(source, R.id.v_food_a, "field 'vFoods'", FoodViewV2.class), 
        Utils.<FoodViewV2>findRequiredViewAsType(source, R.id.v_food_b, "field 'vFoods'", FoodViewV2.class), 
        Utils.<FoodViewV2>findRequiredViewAsType(source, R.id.v_food_c, "field 'vFoods'", FoodViewV2.class), 
        Utils.<FoodViewV2>findRequiredViewAsType(source, R.id.v_food_d, "field 'vFoods'", FoodViewV2.class), 
        Utils.<FoodViewV2>findRequiredViewAsType(source, R.id.v_food_e, "field 'vFoods'", FoodViewV2.class));
  }

  @Override
  public void unbind() {
    FoodActivity target = this.target;
    // A second unbind throws because `target` has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.divDate = null;
    target.calendarPickerView = null;
    target.vDim = null;
    target.divCalendar = null;
    target.ivIndicator = null;
    target.vFoods = null;

    // The listeners are removed so the views no longer hold callbacks into the activity.
    divDateClickView.setOnClickListener(null);
    divDateClickView = null;
    vDimClickView.setOnClickListener(null);
    vDimClickView = null;

    super.unbind();
  }
}
