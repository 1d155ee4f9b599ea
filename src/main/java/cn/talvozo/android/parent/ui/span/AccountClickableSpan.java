package cn.talvozo.android.parent.ui.span;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvozo.android.parent.api.entity.Account;

/**
 * Marks an account's nickname inside a comment or praise line: drawn in the name colour without an
 * underline. A tap on it does nothing.
 */
public class AccountClickableSpan extends ClickableSpan {

    private static final int NAME_COLOR = Color.rgb(0x57, 0x6b, 0x95);
    private final Context context;
    private final Account account;

    public AccountClickableSpan(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(NAME_COLOR);
    }
}
