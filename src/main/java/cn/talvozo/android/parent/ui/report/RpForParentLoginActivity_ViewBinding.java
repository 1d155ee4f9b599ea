/*
 * Connects RpForParentLoginActivity to its layout. It looks up tv_date, tv_class, rv and div_date
 * in the source view, stores them in the activity's fields, and sends debounced clicks on tv_class
 * and div_date to onClassClick and onDivDateClick. It also loads the gray divider drawable that
 * initView hands to the list. unbind undoes each of these steps and can run only once.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class RpForParentLoginActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

    private RpForParentLoginActivity target;

    private View view2131297364;
    private View view2131296640;

    public RpForParentLoginActivity_ViewBinding(RpForParentLoginActivity target) {
        // When only the activity is given, its window's decor view is the root searched for every
        // id.
        this(target, target.getWindow().getDecorView());
    }

    public RpForParentLoginActivity_ViewBinding(final RpForParentLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        // The required lookups fail with an error naming the field when the id is missing, and the
        // typed variants also check the view's class.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClassClick'");
        target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
        // The clicked view is kept so that unbind can detach its listener.
        view2131297364 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClassClick();
            }
        });
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.div_date, "method 'onDivDateClick'");
        view2131296640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDivDateClick();
            }
        });

        Context context = source.getContext();
        // initView passes this drawable to the list divider, so it has to be set before initView
        // runs.
        target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        RpForParentLoginActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvClass = null;
        target.rv = null;

        view2131297364.setOnClickListener(null);
        view2131297364 = null;
        view2131296640.setOnClickListener(null);
        view2131296640 = null;

        super.unbind();
    }
}
