/*
 * Wires SchoolPayNewFragment's five input views and two clickable areas to the inflated view, and
 * undoes it all in unbind. Each lookup is required, so a layout missing one of these ids throws at
 * binding time. The two clickable areas get debouncing listeners that forward to onDivEnd and
 * onClickReceiver.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class SchoolPayNewFragment_ViewBinding extends ToolbarBaseFragment_ViewBinding {
  private SchoolPayNewFragment target;

  /**
   * Kept so unbind can remove the click listeners that point back into the fragment.
   */
  private View divChooseDateView;
  private View divCountView;

  @UiThread
  public SchoolPayNewFragment_ViewBinding(final SchoolPayNewFragment target, View source) {
    // The parent binding handles the toolbar fields first, before this class binds its own views.
    super(target, source);

    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etEnd = Utils.findRequiredViewAsType(source, R.id.et_end, "field 'etEnd'", TextView.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.div_choose_date, "method 'onDivEnd'");
    divChooseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDivEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.div_count, "method 'onClickReceiver'");
    divCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReceiver();
      }
    });
  }

  @Override
  public void unbind() {
    SchoolPayNewFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etEnd = null;
    target.etCount = null;
    target.etMoney = null;
    target.etRemark = null;

    // Removing the listeners drops their references to the fragment before the view fields are
    // nulled.
    divChooseDateView.setOnClickListener(null);
    divChooseDateView = null;
    divCountView.setOnClickListener(null);
    divCountView = null;

    // Runs last, so the parent binding clears its own fields after this class's fields are
    // released.
    super.unbind();
  }
}
