/*
 * Connects RecipesActivityV2's annotated fields to views found by id under a source view, routes
 * clicks on div_date and v_dim to its onClick, and undoes all of it in unbind. The required-view
 * helpers fail with the quoted field description when an id is absent or has the wrong type. The
 * five food views are listed in a–e order, the order GET_DATA reads them in.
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
import cn.talvozo.android.parent.widget.FoodView;

import com.squareup.timessquare.CalendarPickerView;

public class RecipesActivityV2_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RecipesActivityV2 target;

  private View divDateView;
  private View vDimView;

  /**
   * Binding against the decor view searches the whole window for the ids.
   */
  public RecipesActivityV2_ViewBinding(RecipesActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecipesActivityV2_ViewBinding(final RecipesActivityV2 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.div_date, "field 'divDate' and method 'onClick'");
    target.divDate = Utils.castView(view, R.id.div_date, "field 'divDate'", RelativeLayout.class);
    divDateView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding the view, so onClick
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", CalendarPickerView.class);
    view = Utils.findRequiredView(source, R.id.v_dim, "field 'vDim' and method 'onClick'");
    target.vDim = view;
    vDimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.divCalendar = Utils.findRequiredViewAsType(source, R.id.div_calendar, "field 'divCalendar'", RelativeLayout.class);
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    target.vFoods = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.v_food_a, "field 'vFoods'", FoodView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_food_b, "field 'vFoods'", FoodView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_food_c, "field 'vFoods'", FoodView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_food_d, "field 'vFoods'", FoodView.class), 
        Utils.findRequiredViewAsType(source, R.id.v_food_e, "field 'vFoods'", FoodView.class));
  }

  /**
   * Calling unbind a second time throws, because target is already null; fields and listeners are
   * cleared before the superclass unbinds its own views.
   */
  @Override
  public void unbind() {
    RecipesActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.divDate = null;
    target.calendarPickerView = null;
    target.vDim = null;
    target.divCalendar = null;
    target.ivIndicator = null;
    target.vFoods = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the activity, reachable.
    divDateView.setOnClickListener(null);
    divDateView = null;
    vDimView.setOnClickListener(null);
    vDimView = null;

    super.unbind();
  }
}
