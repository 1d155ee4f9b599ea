// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): a menu sheet at the bottom of the screen with one row per
// item (the listener gets the item's text and index), an optional cancel row and a title that
// setTitle shows above the items.
package com.kongzue.dialog.v2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.listener.OnMenuItemClickListener;

public class BottomMenu {
    private final Dialog dialog;
    private final TextView titleView;

    private BottomMenu(Dialog dialog, TextView titleView) {
        this.dialog = dialog;
        this.titleView = titleView;
    }

    public static BottomMenu show(Activity activity, String[] menuText, OnMenuItemClickListener listener) {
        return show(activity, menuText, listener, true, "取消");
    }

    public static BottomMenu show(Activity activity, final String[] menuText, final OnMenuItemClickListener listener,
                                  boolean isShowCancelButton, String cancelButtonText) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int rowHeight = (int) (50 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFF888888);
        title.setTextSize(13);
        title.setMinHeight((int) (40 * density));
        title.setVisibility(View.GONE);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < menuText.length; i++) {
            final int index = i;
            TextView item = row(activity, menuText[i], 0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(menuText[index], index);
                    }
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        if (isShowCancelButton) {
            View gap = new View(activity);
            gap.setBackgroundColor(0xFFEEEEEE);
            root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (8 * density)));
            TextView cancel = row(activity, cancelButtonText, 0xFF666666);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return new BottomMenu(dialog, title);
    }

    private static TextView row(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        view.setClickable(true);
        return view;
    }

    public BottomMenu setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }
}
