/*
 * Connects a CardView to its inflated layout by finding the content text by id and routing
 * debounced clicks on the delete button to onBtnDelete. The button is kept only here, so unbind
 * can clear its listener; the card has no field for it.
 */
package cn.talvozo.android.parent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class CardView_ViewBinding implements Unbinder {
  private CardView target;

  private View btnDeleteView;

  @UiThread
  public CardView_ViewBinding(CardView target) {
    this(target, target);
  }

  @UiThread
  public CardView_ViewBinding(final CardView target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onBtnDelete'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardView target = this.target;
    // A repeat call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
