/*
 * Small popup with a single button that toggles between the two check types, coded "A" and "P",
 * and restores the top activity's window opacity when it closes. The button label is picked from
 * the type passed in; tapping it reports the opposite type code to the listener together with the
 * label currently shown, then dismisses.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.ActivityUtils;

/**
 * 晨检类型选择
 */
public class ChenJianTypeWnd extends PopupWindow {

    public static final String TYPE_A = "A";
    public static final String TYPE_P = "P";

    AppCompatTextView tvType;

    public ChenJianTypeWnd(final Context context, final String type, final OnChenJianTypeSelected listener) {
        super(context);

        View contentView = View.inflate(context, R.layout.wnd_chenjian_type, null);
        // Binding fills tvType through the generated view binding; it must run before tvType is
        // used below, or the field is still null.
        ButterKnife.bind(this, contentView);

        // Any type other than the two codes leaves the layout's default text in place.
        if (TextUtils.equals(TYPE_A, type)) {
            tvType.setText("午检");
        } else if (TextUtils.equals(TYPE_P, type)) {
            tvType.setText("晨检");
        }

        tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // For type "A" this yields code "P", for "P" it yields "A", and for any other
                    // type both the code and the title are empty strings.
                    String n_type = TextUtils.equals(TYPE_A, type) ? TYPE_P : TextUtils.equals(TYPE_P, type) ? TYPE_A : "";
                    String n_title = TextUtils.equals(TYPE_A, type) ? "午检" : TextUtils.equals(TYPE_P, type) ? "晨检" : "";
                    listener.onChenJianTypeSelected(n_type, n_title);
                }
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Reset to full opacity on every dismissal, so any dimming set through backgroundAlpha
        // while the popup was shown does not remain.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Writes the alpha into the window attributes of whichever activity is on top, not necessarily
     * the one that built this popup.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
    }

    public interface OnChenJianTypeSelected {
        void onChenJianTypeSelected(String type, String title);
    }
}
