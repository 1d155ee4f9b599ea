/*
 * Binds a DynamicView's content editor and three image controls from a source view. Each clickable
 * control is wired to its matching target method through a debouncing click listener. Every view
 * is looked up as required, so a layout missing any of them fails while binding rather than later.
 * The three view fields keep the clicked views so unbind can detach their listeners and drop the
 * references, and unbind may run only once.
 */
package cn.talvozo.android.parent.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class DynamicView_ViewBinding implements Unbinder {
  private DynamicView target;

  private View view2131296900;

  private View view2131296456;

  private View view2131296455;

  /**
   * Uses the target itself as the source, so the bound views must already be inside the
   * DynamicView's own hierarchy.
   */
  public DynamicView_ViewBinding(DynamicView target) {
    this(target, target);
  }

  public DynamicView_ViewBinding(final DynamicView target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_dynamic_content, "field 'etContent'", EditText.class);
    // One lookup serves both as the ivPic field and as the click source for onBtnIvAdd, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivPic' and method 'onBtnIvAdd'");
    target.ivPic = Utils.castView(view, R.id.iv_add, "field 'ivPic'", ImageView.class);
    view2131296900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnIvAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_img, "field 'btnDeleteImg' and method 'onBtnDeleteImg'");
    target.btnDeleteImg = Utils.castView(view, R.id.btn_delete_img, "field 'btnDeleteImg'", ImageButton.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete();
      }
    });
  }

  @Override
  public void unbind() {
    DynamicView target = this.target;
    // Because target is set to null just below, a second unbind throws here instead of detaching
    // listeners from views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivPic = null;
    target.btnDeleteImg = null;
    target.btnDelete = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the target.
    view2131296900.setOnClickListener(null);
    view2131296900 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
