/*
 * Wires ExtObserveAddActivity's views to its fields and tap handlers, and later undoes that
 * wiring. The two-argument constructor looks up each view under the given root and stores it on
 * the activity. It attaches click listeners that call the activity's handler methods. unbind nulls
 * those fields, detaches the listeners and then releases the toolbar base binding, which was set
 * up before any of these views.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtObserveAddActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Cleared by unbind, so a null value here means the bindings were already released.
   */
  private ExtObserveAddActivity target;

  /**
   * Kept only so unbind can detach the item view's listener; the three view fields below serve the
   * clock, photo and delete views the same way.
   */
  private View view2131297446;

  private View view2131297367;

  private View view2131296945;

  private View view2131296923;

  public ExtObserveAddActivity_ViewBinding(ExtObserveAddActivity target) {
    // With no explicit root, every lookup searches the activity's whole window, so the content
    // layout must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ExtObserveAddActivity_ViewBinding(final ExtObserveAddActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", AppCompatTextView.class);
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // and castView checks the view's type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_item, "field 'tvItem' and method 'onTvItem'");
    target.tvItem = Utils.castView(view, R.id.tv_item, "field 'tvItem'", AppCompatTextView.class);
    view2131297446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clock, "field 'tvClock' and method 'onTvClock'");
    target.tvClock = Utils.castView(view, R.id.tv_clock, "field 'tvClock'", AppCompatTextView.class);
    view2131297367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvClock();
      }
    });
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'etInfo'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhotoClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", AppCompatImageView.class);
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhotoClick();
      }
    });
    target.etAnalise = Utils.findRequiredViewAsType(source, R.id.et_analise, "field 'etAnalise'", AppCompatEditText.class);
    target.etAction = Utils.findRequiredViewAsType(source, R.id.et_action, "field 'etAction'", AppCompatEditText.class);
    // The delete icon has no field on the activity, so only its listener is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onIvDelete'");
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIvDelete();
      }
    });
  }

  @Override
  public void unbind() {
    ExtObserveAddActivity target = this.target;
    // A second unbind call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNames = null;
    target.tvItem = null;
    target.tvClock = null;
    target.etInfo = null;
    target.ivPhoto = null;
    target.etAnalise = null;
    target.etAction = null;

    view2131297446.setOnClickListener(null);
    view2131297446 = null;
    view2131297367.setOnClickListener(null);
    view2131297367 = null;
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296923.setOnClickListener(null);
    view2131296923 = null;

    // The base bindings are released last, after this class's own fields and listeners.
    super.unbind();
  }
}
