/*
 * Builds its two children in code, and the field takes all the width the clear button leaves. The
 * view registers itself as the field's TextWatcher, so each edit runs onTextChanged. That method
 * shows the clear button only while there is text, then passes the change on to the listener if
 * one is set.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box: a text field with a clear button; every change of the text goes to the listener.
 */
public class SearchView extends LinearLayout implements TextWatcher {

    private final EditText etInput;
    private final TextView btnClear;
    private OnTextChangedListener onTextChangedListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setHint("搜索");
        etInput.addTextChangedListener(this);
        btnClear = new TextView(context);
        btnClear.setText("\u2715");
        // 8 dp in pixels, for example 24 px at density 3.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        btnClear.setPadding(pad, pad, pad, pad);
        // Hidden until the field has text; onTextChanged then makes it visible.
        btnClear.setVisibility(GONE);
        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged, which hides this button and tells the
                // listener about the empty text.
                etInput.setText("");
            }
        });
        addView(etInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(btnClear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * No action; only onTextChanged is passed on.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
        if (onTextChangedListener != null) {
            onTextChangedListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
