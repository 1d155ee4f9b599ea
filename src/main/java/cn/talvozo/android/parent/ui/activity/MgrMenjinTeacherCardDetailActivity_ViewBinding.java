/*
 * Wires the staff card detail screen. The constructor looks up each required view under a source
 * view and assigns it to a field of the target activity. It then attaches debounced click
 * listeners that forward taps on the delete, save, add and add-picture buttons to the activity's
 * handler methods. The four clicked views are kept in fields so that unbind can detach their
 * listeners; unbind then nulls every view field it assigned and finally calls the parent binding's
 * unbind. A binding can be unbound once, and a second call throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinTeacherCardDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private MgrMenjinTeacherCardDetailActivity target;

  /**
   * Kept so unbind can remove the delete button's listener; the next three view fields serve the
   * same role for save, add and add-picture.
   */
  private View view2131624102;

  private View view2131624105;

  private View view2131624106;

  private View view2131624107;

  public MgrMenjinTeacherCardDetailActivity_ViewBinding(MgrMenjinTeacherCardDetailActivity target) {
    // Uses the activity window's decor view as the root, so every lookup searches the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MgrMenjinTeacherCardDetailActivity_ViewBinding(final MgrMenjinTeacherCardDetailActivity target,
      View source) {
    // The parent binding runs first, so whatever it assigns is in place before this screen's views
    // are bound.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType throws, naming the field from the description string, if the id
    // is absent or the view has another type. A layout change that drops or retypes one of these
    // ids therefore breaks creation of the screen.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.divAddedCards = Utils.findRequiredViewAsType(source, R.id.div_added_cards, "field 'divAddedCards'", LinearLayoutCompat.class);
    target.divExistCards = Utils.findRequiredViewAsType(source, R.id.div_exist_cards, "field 'divExistCards'", LinearLayoutCompat.class);
    target.ivImgHold = Utils.findRequiredViewAsType(source, R.id.iv_image_hold, "field 'ivImgHold'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImg'", ImageView.class);
    // btn_delete is both a field and a click target, so it is found untyped first and then cast.
    // The description names both uses so that a failure points at either.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDeleteImg'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", AppCompatImageButton.class);
    view2131624102 = view;
    // The debouncing listener drops clicks that arrive before its re-enable step, posted to the
    // main thread, has run. A rapid double tap therefore calls onBtnDeleteImg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDeleteImg();
      }
    });
    // btn_save, btn_add and btn_add_pic have no field on the activity; only their listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSave'");
    view2131624105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnAdd'");
    view2131624106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_pic, "method 'onBtnPicAdd'");
    view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnPicAdd();
      }
    });
  }

  @Override
  public void unbind() {
    MgrMenjinTeacherCardDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvGroup = null;
    target.etContent = null;
    target.divAddedCards = null;
    target.divExistCards = null;
    target.ivImgHold = null;
    target.ivImg = null;
    target.btnDelete = null;

    // Listeners are removed before the view references are dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    view2131624102.setOnClickListener(null);
    view2131624102 = null;
    view2131624105.setOnClickListener(null);
    view2131624105 = null;
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;

    // The parent unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
