/*
 * Binds the six avatar and label views of AbsentManagePicsActivity and routes clicks on the child
 * and parent upload layouts to its onClick(View) through debounced listeners. Both layouts are
 * kept in fields of this class so that unbind can detach their listeners after nulling the
 * activity's fields; a second unbind throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AbsentManagePicsActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AbsentManagePicsActivity target;

  private View view2131297021;

  private View view2131297022;

  public AbsentManagePicsActivity_ViewBinding(AbsentManagePicsActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public AbsentManagePicsActivity_ViewBinding(final AbsentManagePicsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field if the id is absent or has the
    // wrong type.
    target.ivChild = Utils.findRequiredViewAsType(source, R.id.iv_child, "field 'ivChild'", ImageView.class);
    target.tvChild = Utils.findRequiredViewAsType(source, R.id.label_click_upload_child, "field 'tvChild'", TextView.class);
    target.labelChild = Utils.findRequiredViewAsType(source, R.id.label_child, "field 'labelChild'", TextView.class);
    target.ivParent = Utils.findRequiredViewAsType(source, R.id.iv_parent, "field 'ivParent'", ImageView.class);
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.label_click_upload_parent, "field 'tvParent'", TextView.class);
    target.labelParent = Utils.findRequiredViewAsType(source, R.id.label_parent, "field 'labelParent'", TextView.class);
    // The layout is not stored on the activity; it is kept here only so that its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.layout_upload_child, "method 'onClick'");
    view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both layouts call the same onClick, which relies on the view's id to choose the child or
        // parent upload.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_upload_parent, "method 'onClick'");
    view2131297022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbsentManagePicsActivity target = this.target;
    // A second unbind throws here instead of failing on already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChild = null;
    target.tvChild = null;
    target.labelChild = null;
    target.ivParent = null;
    target.tvParent = null;
    target.labelParent = null;

    // Detaching the listeners releases their reference to the activity held as target.
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
    view2131297022.setOnClickListener(null);
    view2131297022 = null;

    super.unbind();
  }
}
