/*
 * Binds a DynamicListAdapter row holder to its views. The constructor looks up the title, date,
 * content and delete views by id, stores them in the holder, and hooks the content and delete
 * views to the holder's click methods through debounced listeners. unbind reverses all of this and
 * may run only once.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class DynamicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DynamicListAdapter.ViewHolder target;

  private View contentView;

  private View deleteView;

  public DynamicListAdapter$ViewHolder_ViewBinding(final DynamicListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is missing from the
    // row or the view has another type.
    target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'tvDynamic'", TextView.class);
    target.tvDynamicDate = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_date, "field 'tvDynamicDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onBtnContent'");
    target.content = view;
    contentView = view;
    // The debounced listener ignores rapid repeat clicks before passing the click to the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnContent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDynamic = null;
    target.tvDynamicDate = null;
    target.content = null;
    target.btnDelete = null;

    // The listeners are cleared as well as the fields, so the views stop referring to the holder.
    contentView.setOnClickListener(null);
    contentView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
