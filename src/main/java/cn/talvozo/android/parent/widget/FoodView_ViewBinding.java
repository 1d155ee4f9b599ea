/*
 * Binds six child views of a FoodView by id and routes clicks on the picture and the delete button
 * to onFoodPicClicked and onFoodPicDelClicked. The constructor finds each view, casts it where a
 * typed field needs it, and keeps the two clickable views in its own fields. unbind() later nulls
 * the target's fields and detaches those two listeners, so it must run after construction and only
 * once.
 */
package cn.talvozo.android.parent.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class FoodView_ViewBinding implements Unbinder {
  private FoodView target;

  private View picView;
  private View deleteView;

  public FoodView_ViewBinding(FoodView target) {
    this(target, target);
  }

  public FoodView_ViewBinding(final FoodView target, View source) {
    this.target = target;

    target.vLineTop = Utils.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.vLineBottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
    View view;
    // The message names both the field and the handler, so a missing id is reported for both uses
    // of the view.
    view = Utils.findRequiredView(source, R.id.iv_food_pic, "field 'ivFoodPic' and method 'onFoodPicClicked'");
    target.ivFoodPic = Utils.castView(view, R.id.iv_food_pic, "field 'ivFoodPic'", ImageView.class);
    picView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // dispatched, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFoodPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onFoodPicDelClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageButton.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFoodPicDelClicked();
      }
    });
    target.tvFoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_food_title, "field 'tvFoodTitle'", TextView.class);
    target.etFoodContent = Utils.findRequiredViewAsType(source, R.id.et_food_content, "field 'etFoodContent'", EditText.class);
  }

  @Override
  public void unbind() {
    FoodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLineTop = null;
    target.vLineBottom = null;
    target.ivFoodPic = null;
    target.btnDelete = null;
    target.tvFoodTitle = null;
    target.etFoodContent = null;

    // The anonymous listeners capture target, so detaching them here stops the views from holding
    // it.
    picView.setOnClickListener(null);
    picView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
