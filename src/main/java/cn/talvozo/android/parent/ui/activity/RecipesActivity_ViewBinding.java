/*
 * Binds the recipes screen's views from a root view onto fields of RecipesActivity and sends
 * clicks on seven of those views to its single onClick(View) method. The superclass binds the
 * toolbar views first. The constructor looks up each view by id; ButterKnife's Utils throws if a
 * required view is missing or has the wrong type. Each clickable view is also kept in a private
 * field. unbind can run only once: it clears the activity's fields, detaches every click listener,
 * drops the stored views, and then lets the superclass unbind its part.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.StickyScrollView;

import com.squareup.timessquare.CalendarPickerView;

public class RecipesActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * The activity whose fields are filled; it becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private RecipesActivity target;

    /**
     * Each of these seven fields keeps one view that received a click listener. unbind nulls the
     * activity's fields first, so it needs these separate handles to detach the listeners
     * afterwards.
     */
    private View view2131296903;
    private View view2131296640;
    private View view2131296901;
    private View view2131296904;
    private View view2131296905;
    private View view2131296902;
    private View view2131297566;

    /**
     * Uses the window's decor view as the root, so lookups search the whole activity layout. The
     * content view must already be set, or the required lookups throw.
     */
    public RecipesActivity_ViewBinding(RecipesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can call it. They capture the activity itself,
     * not this.target, so they keep calling it until unbind removes them.
     */
    public RecipesActivity_ViewBinding(final RecipesActivity target, View source) {
        // The superclass binds its toolbar views first, from the same root.
        super(target, source);

        this.target = target;

        View view;
        // The description string is used only in the exception message when the id is not found;
        // it names the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.iv_add_lunch, "field 'ivAddLunch' and method 'onClick'");
        target.ivAddLunch = Utils.castView(view, R.id.iv_add_lunch, "field 'ivAddLunch'", ImageView.class);
        view2131296903 = view;
        // The debouncing listener filters a rapid second click. All seven clickable views share
        // target.onClick, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddLunch = Utils.findRequiredViewAsType(source, R.id.tv_add_lunch, "field 'tvAddLunch'", TextView.class);
        target.etAddLunch = Utils.findRequiredViewAsType(source, R.id.et_add_lunch, "field 'etAddLunch'", EditText.class);
        target.stvCook = Utils.findRequiredViewAsType(source, R.id.stv_cook, "field 'stvCook'", StickyScrollView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.div_date, "field 'divDate' and method 'onClick'");
        target.divDate = Utils.castView(view, R.id.div_date, "field 'divDate'", RelativeLayout.class);
        view2131296640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_first, "field 'ivAddFirst' and method 'onClick'");
        target.ivAddFirst = Utils.castView(view, R.id.iv_add_first, "field 'ivAddFirst'", ImageView.class);
        view2131296901 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBreakfast = Utils.findRequiredViewAsType(source, R.id.tv_breakfast, "field 'tvBreakfast'", TextView.class);
        target.etBreakfast = Utils.findRequiredViewAsType(source, R.id.et_breakfast, "field 'etBreakfast'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_add_second, "field 'ivAddSecond' and method 'onClick'");
        target.ivAddSecond = Utils.castView(view, R.id.iv_add_second, "field 'ivAddSecond'", ImageView.class);
        view2131296904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddMeal = Utils.findRequiredViewAsType(source, R.id.tv_add_meal, "field 'tvAddMeal'", TextView.class);
        target.etAddMeal = Utils.findRequiredViewAsType(source, R.id.et_add_meal, "field 'etAddMeal'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_add_thirt, "field 'ivAddThirt' and method 'onClick'");
        target.ivAddThirt = Utils.castView(view, R.id.iv_add_thirt, "field 'ivAddThirt'", ImageView.class);
        view2131296905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLunch = Utils.findRequiredViewAsType(source, R.id.tv_lunch, "field 'tvLunch'", TextView.class);
        target.etLunch = Utils.findRequiredViewAsType(source, R.id.et_lunch, "field 'etLunch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_add_fourth, "field 'ivAddFourth' and method 'onClick'");
        target.ivAddFourth = Utils.castView(view, R.id.iv_add_fourth, "field 'ivAddFourth'", ImageView.class);
        view2131296902 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDinner = Utils.findRequiredViewAsType(source, R.id.tv_dinner, "field 'tvDinner'", TextView.class);
        target.etDinner = Utils.findRequiredViewAsType(source, R.id.et_dinner, "field 'etDinner'", EditText.class);
        // calendarPickerView, divCalendar and ivIndicator are bound as fields only; no clicks are
        // routed through them here.
        target.calendarPickerView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarPickerView'", CalendarPickerView.class);
        // vDim is stored as a plain View, so no castView type check is needed, yet it still
        // forwards clicks to onClick.
        view = Utils.findRequiredView(source, R.id.v_dim, "field 'vDim' and method 'onClick'");
        target.vDim = view;
        view2131297566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.divCalendar = Utils.findRequiredViewAsType(source, R.id.div_calendar, "field 'divCalendar'", RelativeLayout.class);
        target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the activity's fields can still be reached after this.target is
        // cleared.
        RecipesActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the activity drop its references to the views.
        target.ivAddLunch = null;
        target.tvAddLunch = null;
        target.etAddLunch = null;
        target.stvCook = null;
        target.tvDate = null;
        target.divDate = null;
        target.ivAddFirst = null;
        target.tvBreakfast = null;
        target.etBreakfast = null;
        target.ivAddSecond = null;
        target.tvAddMeal = null;
        target.etAddMeal = null;
        target.ivAddThirt = null;
        target.tvLunch = null;
        target.etLunch = null;
        target.ivAddFourth = null;
        target.tvDinner = null;
        target.etDinner = null;
        target.calendarPickerView = null;
        target.vDim = null;
        target.divCalendar = null;
        target.ivIndicator = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        view2131296903.setOnClickListener(null);
        view2131296903 = null;
        view2131296640.setOnClickListener(null);
        view2131296640 = null;
        view2131296901.setOnClickListener(null);
        view2131296901 = null;
        view2131296904.setOnClickListener(null);
        view2131296904 = null;
        view2131296905.setOnClickListener(null);
        view2131296905 = null;
        view2131296902.setOnClickListener(null);
        view2131296902 = null;
        view2131297566.setOnClickListener(null);
        view2131297566 = null;

        // The superclass clears its toolbar bindings last, the reverse of the constructor's order.
        super.unbind();
    }
}
