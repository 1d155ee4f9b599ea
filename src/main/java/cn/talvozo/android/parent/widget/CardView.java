/*
 * A removable card showing a line of text, inflated from its own layout and bound through
 * ButterKnife; its delete button takes the card out of its parent.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;

public class CardView extends RelativeLayout {

    TextView tvContent;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.widget_card_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * The parent must be a ViewGroup; after removal the card is detached but keeps its text.
     */
    @OnClick(R.id.btn_delete)
    public void onBtnDelete() {
        ((ViewGroup) getParent()).removeView(this);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }
}
