/*
 * Connects a CardViewV2 to its inflated layout: it finds the content text and the delete button by
 * id, stores them in the card's fields, and sends debounced clicks on the button to onBtnDelete.
 * unbind reverses this, clearing the fields and the click listener.
 */
package cn.talvozo.android.parent.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class CardViewV2_ViewBinding implements Unbinder {
  private CardViewV2 target;

  private View btnDeleteView;

  @UiThread
  public CardViewV2_ViewBinding(CardViewV2 target) {
    // The card itself serves as the root for every id lookup.
    this(target, target);
  }

  @UiThread
  public CardViewV2_ViewBinding(final CardViewV2 target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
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
    CardViewV2 target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.btnDelete = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
