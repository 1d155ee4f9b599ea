/*
 * Attaches the strategy detail screen's views and click handlers to the activity's fields, and
 * detaches them again in unbind. The constructor runs the base binding first. It then resolves six
 * field views from the source view and routes the add and save buttons to onBtnAdd and onBtnSave.
 * unbind undoes this before handing off to the base class.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

public class MgrMenjinStrategyDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Held only while bound; a null value marks the binding as already cleared.
   */
  private MgrMenjinStrategyDetailActivity target;

  private View btnAddTimeSegmentView;
  private View btnSaveView;

  public MgrMenjinStrategyDetailActivity_ViewBinding(MgrMenjinStrategyDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MgrMenjinStrategyDetailActivity_ViewBinding(final MgrMenjinStrategyDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.btnCheckallGroups = Utils.findRequiredViewAsType(source, R.id.btn_checkall_groups, "field 'btnCheckallGroups'", AppCompatTextView.class);
    target.bflGroups = Utils.findRequiredViewAsType(source, R.id.bfl_groups, "field 'bflGroups'", BatmanFlowLayout.class);
    target.btnCheckallClazz = Utils.findRequiredViewAsType(source, R.id.btn_checkall_clazz, "field 'btnCheckallClazz'", AppCompatTextView.class);
    target.bflClazz = Utils.findRequiredViewAsType(source, R.id.bfl_clazz, "field 'bflClazz'", BatmanFlowLayout.class);
    target.divTimeSegments = Utils.findRequiredViewAsType(source, R.id.div_time_segments, "field 'divTimeSegments'", LinearLayout.class);
    // The button is kept so unbind can remove its listener. findRequiredView throws if btn_add is
    // absent, and the description in that error names the handler.
    btnAddTimeSegmentView = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnAdd'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap fires the handler once.
    btnAddTimeSegmentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd();
      }
    });
    btnSaveView = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSave'");
    btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
  }

  @Override
  public void unbind() {
    MgrMenjinStrategyDetailActivity target = this.target;
    // A second unbind fails immediately instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.btnCheckallGroups = null;
    target.bflGroups = null;
    target.btnCheckallClazz = null;
    target.bflClazz = null;
    target.divTimeSegments = null;

    btnAddTimeSegmentView.setOnClickListener(null);
    btnAddTimeSegmentView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}
