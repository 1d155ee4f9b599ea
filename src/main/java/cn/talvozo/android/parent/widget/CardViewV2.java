/*
 * A text card whose button opens a bottom popup of state options and then shows the state chosen
 * there. The popup calls onNormal or onDisable through the ICardStateOpt interface, and these
 * update the disabled flag and the button label. setDisabled does the same from code and returns
 * the card for chaining.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.wnd.CardStateOptWnd;

import com.blankj.utilcode.utils.ActivityUtils;

public class CardViewV2 extends RelativeLayout implements CardStateOptWnd.ICardStateOpt {

    TextView tvContent;
    Button btnDelete;
    private boolean disabled;

    public CardViewV2(Context context) {
        this(context, null);
    }

    public CardViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_card_view_v2, this);
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.btn_delete)
    public void onBtnDelete() {
        // A new popup is built on every click; the top activity's window is dimmed to half alpha
        // before showing, and the dismiss listener restores full alpha.
        CardStateOptWnd wnd = new CardStateOptWnd(getContext());
        wnd.setCardStateOpt(this);

        // 窗口背景变暗
        wnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
            }
        });
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.5f;
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);

        // The popup is placed at the bottom of the top activity's decor view, not relative to this
        // card.
        wnd.showAtLocation(ActivityUtils.getTopActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    public CardViewV2 setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    /**
     * The button's label, not a separate view, shows the current state.
     */
    public CardViewV2 setDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            btnDelete.setText("禁用");
        } else {
            btnDelete.setText("正常");
        }
        return this;
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * Popup callback with the same effect as setDisabled(false).
     */
    @Override
    public void onNormal() {
        disabled = false;
        btnDelete.setText("正常");
    }

    /**
     * Popup callback with the same effect as setDisabled(true).
     */
    @Override
    public void onDisable() {
        disabled = true;
        btnDelete.setText("禁用");
    }
}
