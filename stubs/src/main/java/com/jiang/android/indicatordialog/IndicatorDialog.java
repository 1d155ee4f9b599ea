// Replacement for IndicatorDialog (jiang111): a popup dialog shown next to an anchor view, a
// rounded panel with a small arrow pointing at the anchor, holding a RecyclerView list.
package com.jiang.android.indicatordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class IndicatorDialog {

    private final IndicatorBuilder builder;
    private final Dialog dialog;
    private final ArrowView arrowView;
    private final RecyclerView recyclerView;
    private final int arrowHeight;
    private final int arrowWidth;

    IndicatorDialog(IndicatorBuilder builder) {
        this.builder = builder;
        Context context = builder.activity;
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = (int) (8 * density);
        arrowWidth = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        arrowView = new ArrowView(context, builder.bgColor, builder.arrowDirection == IndicatorBuilder.TOP);

        recyclerView = new RecyclerView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.bgColor);
        background.setCornerRadius(builder.radius);
        recyclerView.setBackground(background);
        recyclerView.setLayoutManager(builder.layoutManager);
        recyclerView.setAdapter(builder.adapter);

        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(builder.width, arrowHeight);
        LinearLayout.LayoutParams listLp = new LinearLayout.LayoutParams(builder.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (builder.arrowDirection == IndicatorBuilder.BOTTOM) {
            root.addView(recyclerView, listLp);
            root.addView(arrowView, arrowLp);
        } else {
            root.addView(arrowView, arrowLp);
            root.addView(recyclerView, listLp);
        }
        arrowView.setArrow(builder.resolvedArrowRectage(), arrowWidth);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!builder.dimEnabled) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Shows the popup with its arrow pointing at the middle of the anchor's near edge. */
    public void show(View anchor) {
        // The list is never taller than the builder's height.
        int listHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (builder.height > 0) {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(builder.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(builder.height, View.MeasureSpec.AT_MOST));
            listHeight = Math.min(builder.height, Math.max(recyclerView.getMeasuredHeight(), 1));
        }
        recyclerView.getLayoutParams().height = listHeight;
        int totalHeight = (listHeight > 0 ? listHeight : builder.height) + arrowHeight;

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = anchor.getResources().getDisplayMetrics().widthPixels;
        int arrowX = (int) (builder.width * builder.resolvedArrowRectage());
        int x = location[0] + anchor.getWidth() / 2 - arrowX;
        x = Math.max(0, Math.min(x, screenWidth - builder.width));
        // The arrow follows the anchor even when the panel is pushed back inside the screen.
        float rectage = builder.width > 0
                ? (location[0] + anchor.getWidth() / 2f - x) / builder.width : 0.5f;
        arrowView.setArrow(Math.max(0f, Math.min(1f, rectage)), arrowWidth);

        int y = builder.arrowDirection == IndicatorBuilder.BOTTOM
                ? location[1] - totalHeight
                : location[1] + anchor.getHeight();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = Math.max(0, y - statusBarHeight(anchor.getContext()));
            params.width = builder.width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The small triangle between the panel and the anchor. */
    private static class ArrowView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final boolean pointsUp;
        private float rectage = 0.5f;
        private int arrowWidth;

        ArrowView(Context context, int color, boolean pointsUp) {
            super(context);
            this.pointsUp = pointsUp;
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        void setArrow(float rectage, int arrowWidth) {
            this.rectage = rectage;
            this.arrowWidth = arrowWidth;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() * rectage;
            float half = arrowWidth / 2f;
            cx = Math.max(half, Math.min(getWidth() - half, cx));
            path.reset();
            if (pointsUp) {
                path.moveTo(cx, 0);
                path.lineTo(cx + half, getHeight());
                path.lineTo(cx - half, getHeight());
            } else {
                path.moveTo(cx - half, 0);
                path.lineTo(cx + half, 0);
                path.lineTo(cx, getHeight());
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
