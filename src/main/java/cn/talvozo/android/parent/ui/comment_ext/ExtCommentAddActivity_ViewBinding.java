/*
 * Looks up the comment screen's name label, comment box and photo view, stores them in the
 * activity's fields, and wires taps on the photo and delete icon to onPhotoClick and onIvDelete.
 * unbind reverses this, nulling the fields and detaching both listeners before the parent bindings
 * are cleared.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtCommentAddActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private ExtCommentAddActivity target;

  /**
   * Kept only so unbind can remove the photo view's click listener; the next field does the same
   * for the delete icon.
   */
  private View view2131296945;
  private View view2131296923;

  public ExtCommentAddActivity_ViewBinding(ExtCommentAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExtCommentAddActivity_ViewBinding(final ExtCommentAddActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvNames = Utils.findRequiredViewAsType(source, R.id.tv_names, "field 'tvNames'", AppCompatTextView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", AppCompatEditText.class);
    View view;
    // findRequiredView throws if the id is missing from the layout; the same view is cast into the
    // field and also gets the click handler.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onPhotoClick'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", AppCompatImageView.class);
    view2131296945 = view;
    // The debouncing listener drops a tap that follows another too closely, so a double tap runs
    // onPhotoClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onIvDelete'");
    view2131296923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvDelete();
      }
    });
  }

  @Override
  public void unbind() {
    ExtCommentAddActivity target = this.target;
    // Calling unbind twice throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNames = null;
    target.etComment = null;
    target.ivPhoto = null;

    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131296923.setOnClickListener(null);
    view2131296923 = null;

    super.unbind();
  }
}
