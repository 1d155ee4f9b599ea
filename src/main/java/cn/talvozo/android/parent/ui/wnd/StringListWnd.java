/*
 * Shows a popup list with one row per array element, using toString as the row text. A tap reports
 * the row's index and element to the OnItemSelected callback and then closes the popup. The rows
 * sit in a vertical RecyclerView with a divider, inside a background drawn by AnchorDrawable. The
 * constructor itself dims the top activity's window to 0.8 alpha, not the show call, so build the
 * window only right before showing it; onDismiss restores full alpha.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.drawable.AnchorDrawable;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.Objects;

public class StringListWnd<T> extends PopupWindow
  implements PopupWindow.OnDismissListener
{
  public StringListWnd(Context context, final T[] data, final OnItemSelected<T> onItemSelected)
  {
    super(context);

    View v = View.inflate(context, R.layout.wnd_string_list, null);

    int corner = ConvertUtils.dp2px(8.0F);
    int margin = ConvertUtils.dp2px(8.0F);
    int anchor = ConvertUtils.dp2px(24.0F);
    int strokeColor = Color.parseColor("#eeeeee");
    int strokeWidth = ConvertUtils.dp2px(0.5F);
    v.setBackground(new AnchorDrawable(corner, margin, anchor, strokeColor, strokeWidth, -1, 1));

    RecyclerView rv = v.findViewById(R.id.rv);
    LinearLayoutManager llm = new LinearLayoutManager(context);
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(llm);

    DividerItemDecoration did = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    did.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.divider_line_gray)));
    rv.addItemDecoration(did);

    // Each element's toString becomes the row label, so every entry of data must be non-null or
    // binding that row throws.
    BaseQuickAdapter adapter = new BaseQuickAdapter<T, BaseViewHolder>(android.R.layout.simple_list_item_1) {
      protected void convert(BaseViewHolder helper, T item) {
        helper.setText(android.R.id.text1, item.toString());
      }
    };
    adapter.bindToRecyclerView(rv);

    // Arrays.asList keeps the array's order, so the adapter position in the click handler indexes
    // the same element of data.
    adapter.replaceData(Arrays.asList(data));
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The callback runs before dismiss, so the popup is still showing, and the activity still
        // dimmed, while it executes.
        onItemSelected.onItemSelected(position, data[position]);
        StringListWnd.this.dismiss();
      }
    });

    setContentView(v);

    setWidth(-2);
    setHeight(-2);

    setFocusable(true);
    setOutsideTouchable(true);

    // A transparent non-null background, with focusable and outside-touchable set, lets outside
    // touches reach the interceptor below, which consumes ACTION_OUTSIDE and dismisses.
    setBackgroundDrawable(new ColorDrawable());
    setTouchInterceptor(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          StringListWnd.this.dismiss();
          return true;
        }
        return false;
      }
    });
    setOnDismissListener(this);
    setWindowBackgroundAlpha(0.8F);
  }

  public void onDismiss()
  {
    setWindowBackgroundAlpha(1.0F);
  }

  /**
   * Reads, edits and writes back the attributes of whichever activity is on top at the moment of
   * the call.
   */
  private void setWindowBackgroundAlpha(float alpha)
  {
    Window window = ActivityUtils.getTopActivity().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.alpha = alpha;
    window.setAttributes(params);
  }

  /**
   * Receives the zero-based row index together with the matching element of the array given to the
   * constructor.
   */
  public static abstract interface OnItemSelected<T>
  {
    public abstract void onItemSelected(int position, T item);
  }
}
