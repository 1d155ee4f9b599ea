package cn.talvozo.android.parent.ui.span;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;

import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class MyUrlSpan extends URLSpan {

    public MyUrlSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        // Converting the URL first keeps characters such as ? or & in it from being read as parts
        // of the outer route's query string.
        String base64 = AbstractApp.toBase64(getURL());
        String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64);
        Routers.open(Utils.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super replaces the URLSpan default styling (link color plus underline)
        // instead of adding to it.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(Utils.getContext(), R.color.light_blue));
    }

}
