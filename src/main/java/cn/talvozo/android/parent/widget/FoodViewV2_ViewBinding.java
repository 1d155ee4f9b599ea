/*
 * Looks up the four child views of a FoodViewV2 by resource id and stores them in the view's
 * package-visible fields, then clears them again on unbind. The two-argument constructor takes the
 * search root separately, while the one-argument form searches the target itself. The bound fields
 * hold views only between construction and unbind().
 */
package cn.talvozo.android.parent.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class FoodViewV2_ViewBinding implements Unbinder {
  private FoodViewV2 target;

  public FoodViewV2_ViewBinding(FoodViewV2 target) {
    this(target, target);
  }

  public FoodViewV2_ViewBinding(FoodViewV2 target, View source) {
    this.target = target;

    target.tvFoodTitle = Utils.findRequiredViewAsType(source, R.id.tv_food_title, "field 'tvFoodTitle'", TextView.class);
    target.etFoodContent = Utils.findRequiredViewAsType(source, R.id.et_food_content, "field 'etFoodContent'", EditText.class);
    target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
    target.ivFoodPic = Utils.findRequiredViewAsType(source, R.id.iv_food_pic, "field 'ivFoodPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    FoodViewV2 target = this.target;
    // Nulling target before the fields are cleared makes a second unbind() throw instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFoodTitle = null;
    target.etFoodContent = null;
    target.gvPics = null;
    target.ivFoodPic = null;
  }
}
