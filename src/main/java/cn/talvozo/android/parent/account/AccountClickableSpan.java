/*
 * Styles a clickable text span for account names: drawing removes the underline and uses the
 * grow_user_name color resource from the stored context.
 */
package cn.talvozo.android.parent.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvozo.android.parent.R;

public class AccountClickableSpan extends ClickableSpan {

    private BaseAccount account;
    private Context context;

    public AccountClickableSpan() {
    }

    public AccountClickableSpan(Context context, BaseAccount account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
        // Needs the context given to the two-argument constructor, because the color is looked up
        // through its resources.
        ds.setColor(context.getResources().getColor(R.color.grow_user_name));
    }
}
