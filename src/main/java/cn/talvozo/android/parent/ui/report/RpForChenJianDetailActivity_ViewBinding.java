/*
 * Looks up the detail activity's filter text, class text and list under a source view and loads
 * its divider drawable. The class text also gets a debounced click that calls onClickClass. unbind
 * nulls the view fields and the listener once and throws if called again.
 */
package cn.talvozo.android.parent.ui.report;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class RpForChenJianDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private RpForChenJianDetailActivity target;

  /**
   * Kept only so unbind can detach the class view's click listener.
   */
  private View tvClassView;

  public RpForChenJianDetailActivity_ViewBinding(RpForChenJianDetailActivity target) {
    // The decor view as root lets the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public RpForChenJianDetailActivity_ViewBinding(final RpForChenJianDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", AppCompatTextView.class);
    View view;
    // tv_class is both a field and a click target, so one lookup serves the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClickClass'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", AppCompatTextView.class);
    tvClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClass();
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The drawable is resolved through the source view's context; unbind leaves this field set.
    target.drawableLineGray = ContextCompat.getDrawable(source.getContext(), R.drawable.divider_line_gray);
  }

  @Override
  public void unbind() {
    RpForChenJianDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail the check above.
    this.target = null;

    target.tvFilter = null;
    target.tvClass = null;
    target.rv = null;

    tvClassView.setOnClickListener(null);
    tvClassView = null;

    // The base class is unbound after this class's own fields are cleared.
    super.unbind();
  }
}
