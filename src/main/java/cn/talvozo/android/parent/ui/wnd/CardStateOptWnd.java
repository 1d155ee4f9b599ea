/*
 * Bottom popup with two card state choices and a cancel button, forwarding the choice to an
 * optional ICardStateOpt callback. The three constructors chain down to the one taking a style
 * attribute, which inflates the layout and wires the buttons. The callback is read at tap time, so
 * setCardStateOpt may be called after construction, and it returns the window so calls can be
 * chained.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;

public class CardStateOptWnd extends PopupWindow {
    private Context mContext;
    private ICardStateOpt iCardStateOpt;

    public CardStateOptWnd(Context context) {
        this(context, null);
    }

    public CardStateOptWnd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStateOptWnd(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Inflating against a throwaway FrameLayout with attach set to false lets the root keep
        // its layout attributes without being added to any parent.
        View contentView = LayoutInflater.from(context).
                inflate(R.layout.wnd_card_state_option, new FrameLayout(context), false);

        contentView.findViewById(R.id.btn_state_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the callback runs; with no callback set, a tap only
                // closes it.
                dismiss();
                if (iCardStateOpt != null)
                    iCardStateOpt.onNormal();
            }
        });
        contentView.findViewById(R.id.btn_state_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (iCardStateOpt != null)
                    iCardStateOpt.onDisable();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Some background drawable, here transparent, is what lets PopupWindow handle outside
        // touches and the back key on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.SlideUpDown);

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
    }

    public CardStateOptWnd setCardStateOpt(ICardStateOpt iCardStateOpt) {
        this.iCardStateOpt = iCardStateOpt;
        return this;
    }

    /**
     * Receiver for the two card state choices; at most one method is called per tap, always after
     * dismissal.
     */
    public interface ICardStateOpt {
        void onNormal();

        void onDisable();
    }
}
