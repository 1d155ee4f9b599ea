/*
 * Connects ChenJianV2Activity's annotated fields, click handlers and two drawables to its layout,
 * and clears them in unbind. The constructor binds 22 view fields, attaches six debounced click
 * listeners and loads the two drawables from the layout's context. unbind nulls the view fields
 * and detaches those listeners before handing over to the parent binding. Lookups throw when an id
 * is missing or a view's type does not match, so the layout must keep every id used here.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class ChenJianV2Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already undone.
     */
    private ChenJianV2Activity target;

    /**
     * One field per view that has a click listener, kept only so unbind can detach that listener
     * again.
     */
    private View view2131296495;
    private View view2131296447;
    private View view2131296592;
    private View view2131297293;
    private View view2131297292;
    private View view2131296454;

    /**
     * Binding against the decor view searches the activity's entire window.
     */
    @UiThread
    public ChenJianV2Activity_ViewBinding(ChenJianV2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChenJianV2Activity_ViewBinding(final ChenJianV2Activity target, View source) {
        super(target, source);

        this.target = target;

        // Reused for the views that are both a field and a click target. Each is looked up once,
        // cast for the field, stored for unbind and given its listener.
        View view;
        // The description names both the field and the method, so the error for a missing id
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.btn_opt_check_type, "field 'btnOptCheckType' and method 'onBtnOptCheckType'");
        target.btnOptCheckType = Utils.castView(view, R.id.btn_opt_check_type, "field 'btnOptCheckType'", AppCompatTextView.class);
        view2131296495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnOptCheckType();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_check_state, "field 'btnCheckState' and method 'onBtnCheckState'");
        target.btnCheckState = Utils.castView(view, R.id.btn_check_state, "field 'btnCheckState'", AppCompatTextView.class);
        view2131296447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCheckState();
            }
        });
        // Display-only views are looked up and cast in one call and get no listener.
        target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'ivCloud'", AppCompatImageView.class);
        target.labelCloud = Utils.findRequiredViewAsType(source, R.id.label_cloud, "field 'labelCloud'", AppCompatTextView.class);
        target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tvCloud'", AppCompatTextView.class);
        target.ivThermometer = Utils.findRequiredViewAsType(source, R.id.iv_thermometer, "field 'ivThermometer'", AppCompatImageView.class);
        target.labelThermometer = Utils.findRequiredViewAsType(source, R.id.label_thermometer, "field 'labelThermometer'", AppCompatTextView.class);
        target.tvThermometer = Utils.findRequiredViewAsType(source, R.id.tv_thermometer, "field 'tvThermometer'", AppCompatTextView.class);
        target.ivDevice = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'ivDevice'", AppCompatImageView.class);
        target.labelDevice = Utils.findRequiredViewAsType(source, R.id.label_device, "field 'labelDevice'", AppCompatTextView.class);
        target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", AppCompatTextView.class);
        target.ivBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby, "field 'ivBaby'", AppCompatImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", AppCompatTextView.class);
        target.divLabels = Utils.findRequiredViewAsType(source, R.id.div_labels, "field 'divLabels'", LinearLayoutCompat.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", AppCompatEditText.class);
        target.bflSuggestions = Utils.findRequiredViewAsType(source, R.id.bfl_suggestions, "field 'bflSuggestions'", BatmanFlowLayout.class);
        target.cntChecked = Utils.findRequiredViewAsType(source, R.id.cnt_checked, "field 'cntChecked'", AppCompatTextView.class);
        target.cntNormal = Utils.findRequiredViewAsType(source, R.id.cnt_normal, "field 'cntNormal'", AppCompatTextView.class);
        target.cntException = Utils.findRequiredViewAsType(source, R.id.cnt_exception, "field 'cntException'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.cnt_wait, "field 'cntWait' and method 'onBtnCntWait'");
        target.cntWait = Utils.castView(view, R.id.cnt_wait, "field 'cntWait'", AppCompatTextView.class);
        view2131296592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCntWait();
            }
        });
        // These three views are click targets only; no field on the activity holds them.
        view = Utils.findRequiredView(source, R.id.state_thermometer, "method 'onBtnThermometer'");
        view2131297293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnThermometer();
            }
        });
        view = Utils.findRequiredView(source, R.id.state_device, "method 'onBtnDevice'");
        view2131297292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDevice();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onBtnConfirm'");
        view2131296454 = view;
        // Every handler goes through DebouncingOnClickListener, which drops a click arriving while
        // an earlier one is still pending on the main thread. A quick double tap on confirm
        // therefore calls onBtnConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnConfirm();
            }
        });

        // Both drawables are resolved from the bound view's context.
        Context context = source.getContext();
        target.drawableStop = ContextCompat.getDrawable(context, R.mipmap.ic_chenjian_v2_stop);
        target.drawableStart = ContextCompat.getDrawable(context, R.mipmap.ic_chenjian_v2_start);
    }

    @Override
    public void unbind() {
        ChenJianV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the field before anything else is what makes a repeated unbind hit the check
        // above.
        this.target = null;

        // Only view fields are nulled here; drawableStop and drawableStart keep their drawables
        // after unbind.
        target.btnOptCheckType = null;
        target.btnCheckState = null;
        target.ivCloud = null;
        target.labelCloud = null;
        target.tvCloud = null;
        target.ivThermometer = null;
        target.labelThermometer = null;
        target.tvThermometer = null;
        target.ivDevice = null;
        target.labelDevice = null;
        target.tvDevice = null;
        target.ivBaby = null;
        target.tvName = null;
        target.tvClass = null;
        target.tvValue = null;
        target.divLabels = null;
        target.etRemark = null;
        target.bflSuggestions = null;
        target.cntChecked = null;
        target.cntNormal = null;
        target.cntException = null;
        target.cntWait = null;

        // Each listener is detached before its reference is dropped, so clicks cannot reach the
        // activity once it is unbound.
        view2131296495.setOnClickListener(null);
        view2131296495 = null;
        view2131296447.setOnClickListener(null);
        view2131296447 = null;
        view2131296592.setOnClickListener(null);
        view2131296592 = null;
        view2131297293.setOnClickListener(null);
        view2131297293 = null;
        view2131297292.setOnClickListener(null);
        view2131297292 = null;
        view2131296454.setOnClickListener(null);
        view2131296454 = null;

        // The parent binding is released last, after this class's own fields.
        super.unbind();
    }
}
