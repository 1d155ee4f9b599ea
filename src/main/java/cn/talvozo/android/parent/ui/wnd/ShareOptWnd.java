/*
 * Bottom popup with two share targets and a cancel button, passing the choice to an optional
 * IShareToOpt listener. All constructors lead to the three-argument one, which inflates the layout
 * and wires the buttons. The listener is read at tap time, so setShareOptListener may be called
 * after construction or even after the popup is shown.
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

public class ShareOptWnd extends PopupWindow {

    private Context mContext;
    private IShareToOpt mShareToOption;

    public ShareOptWnd(Context context) {
        this(context, null);
    }

    public ShareOptWnd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareOptWnd(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // Inflated with a temporary FrameLayout parent and attach set to false, so the root keeps
        // its layout attributes without being added anywhere.
        View contentView = LayoutInflater.from(context).
                inflate(R.layout.wnd_share_option, new FrameLayout(context), false);

        contentView.findViewById(R.id.btn_to_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes first; if no listener is set, the tap only closes the popup.
                dismiss();
                if (mShareToOption != null)
                    mShareToOption.shareToFriend();
            }
        });
        contentView.findViewById(R.id.btn_to_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mShareToOption != null)
                    mShareToOption.shareToCircle();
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
        // PopupWindow needs some background drawable to handle outside touches and the back key on
        // older platform versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.SlideUpDown);

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches are consumed, closing the window; inside touches fall
                // through to the buttons.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setShareOptListener(IShareToOpt l) {
        mShareToOption = l;
    }

    public interface IShareToOpt {
        void shareToFriend();
        void shareToCircle();
    }
}
