/*
 * Attaches the student card detail screen's name, group, card input, both card containers and
 * photo grid to the activity's fields. It routes the add and save buttons to onBtnAdd and
 * onBtnSave. unbind nulls those fields and removes both click listeners before the base class
 * unbinds.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public class MgrMenjinStudentCardDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private MgrMenjinStudentCardDetailActivity target;

  private View btnAddView;
  private View btnSaveView;

  public MgrMenjinStudentCardDetailActivity_ViewBinding(
      MgrMenjinStudentCardDetailActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MgrMenjinStudentCardDetailActivity_ViewBinding(
      final MgrMenjinStudentCardDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.divAddedCards = Utils.findRequiredViewAsType(source, R.id.div_added_cards, "field 'divAddedCards'", LinearLayoutCompat.class);
    target.divExistCards = Utils.findRequiredViewAsType(source, R.id.div_exist_cards, "field 'divExistCards'", LinearLayoutCompat.class);
    target.flexPersonImgs = Utils.findRequiredViewAsType(source, R.id.flex_person_imgs, "field 'flexPersonImgs'", FlexboxLayout.class);
    // The button is kept so unbind can detach its listener; a missing btn_add id throws with a
    // message naming onBtnAdd.
    btnAddView = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnAdd'");
    btnAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAdd();
      }
    });
    btnSaveView = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSave'");
    // Clicks that arrive before the listener re-enables on the main thread are ignored, so a quick
    // double tap on save sends one edit request.
    btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
  }

  @Override
  public void unbind() {
    MgrMenjinStudentCardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvGroup = null;
    target.etContent = null;
    target.divAddedCards = null;
    target.divExistCards = null;
    target.flexPersonImgs = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}
