/*
 * Wires AddAbsentCardActivity's card input field and bind button to the activity. The constructor
 * finds both views under a root view, stores the field, and sends debounced button taps to
 * target.onClick(). unbind() reverses this and then clears the base class's toolbar bindings.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class AddAbsentCardActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private AddAbsentCardActivity target;

  private View view2131296442;

  public AddAbsentCardActivity_ViewBinding(AddAbsentCardActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddAbsentCardActivity_ViewBinding(final AddAbsentCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onClick'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddAbsentCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCard = null;

    // The anonymous listener captures target, so it is removed here to drop the button's reference
    // to the activity.
    view2131296442.setOnClickListener(null);
    view2131296442 = null;

    super.unbind();
  }
}
