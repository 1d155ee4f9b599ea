/*
 * Looks up the row views of an attendance list ViewHolder by id, stores them in its fields, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor finds this class by
 * name and runs this constructor.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class AttendanceAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AttendanceAdapter.ViewHolder target;

  @UiThread
  public AttendanceAdapter$ViewHolder_ViewBinding(AttendanceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the inflated row, so both attendance row
    // layouts must contain avatar, name and time.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    // Optional lookups leave the field null when the id is absent, so card, status and pass may be
    // null in a given row layout.
    target.card = Utils.findOptionalViewAsType(source, R.id.tv_card, "field 'card'", TextView.class);
    target.status = Utils.findOptionalViewAsType(source, R.id.tv_status, "field 'status'", TextView.class);
    target.pass = Utils.findOptionalViewAsType(source, R.id.tv_pass_time, "field 'pass'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceAdapter.ViewHolder target = this.target;
    // Unbind can run only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.time = null;
    target.card = null;
    target.status = null;
    target.pass = null;
  }
}
