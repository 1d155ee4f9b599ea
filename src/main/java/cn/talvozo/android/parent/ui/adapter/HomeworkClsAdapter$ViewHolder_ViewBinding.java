/*
 * Connects a HomeworkClsAdapter.ViewHolder to the two text views in a row. The constructor looks
 * up each view by id in the source view and assigns it to the holder, and unbind clears those
 * fields. unbind may run only once per binding: a second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class HomeworkClsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeworkClsAdapter.ViewHolder target;

  public HomeworkClsAdapter$ViewHolder_ViewBinding(HomeworkClsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    HomeworkClsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvCount = null;
  }
}
