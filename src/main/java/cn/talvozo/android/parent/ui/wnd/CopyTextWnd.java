package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.event.TalkCopyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Small "复制" popup over a long-pressed talk; tapping it posts a TalkCopyEvent for the talk, whose
 * screen copies the text. Its size is fixed on creation, so callers can place it with getWidth()
 * and getHeight() before showing it.
 */
public class CopyTextWnd extends PopupWindow implements View.OnClickListener {

    private final Talk talk;

    public CopyTextWnd(Context context, Talk talk) {
        super(context);
        this.talk = talk;
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        TextView btnCopy = new TextView(context);
        btnCopy.setText("复制");
        btnCopy.setTextColor(Color.WHITE);
        btnCopy.setGravity(Gravity.CENTER);
        btnCopy.setPadding(pad * 2, pad, pad * 2, pad);
        btnCopy.setBackgroundColor(Color.rgb(0x4c, 0x4c, 0x4c));
        btnCopy.setOnClickListener(this);
        setContentView(btnCopy);
        btnCopy.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(btnCopy.getMeasuredWidth());
        setHeight(btnCopy.getMeasuredHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        EventBus.getDefault().post(new TalkCopyEvent(talk));
    }
}
