/*
 * Styles a piece of text in the app's blue color with no underline. Tapping it opens its URL
 * inside BrowserActivity, passing the URL and a fixed title as intent extras.
 */
package cn.talvozo.android.parent.extra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BrowserActivity;

/**
 * 加入URL Span
 */
public class MyUrlSpan extends ClickableSpan{
    /**
     * The activity is used both to resolve the color resource and to launch the browser screen.
     */
    private Activity activity;
    private String mUrl;

    public MyUrlSpan(Activity activity,String url) {
        this.activity = activity;
        mUrl = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //将url的字体显示为蓝色
        ds.setColor(ContextCompat.getColor(activity, R.color.blue));
        //不显示下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View v) {
        //点击一个URL使用BrowserActivity打开
        Intent intent = new Intent(activity, BrowserActivity.class);
        // Every span sends the same title text; only the URL differs from one span to another.
        intent.putExtra("key_title", "示例应用");
        intent.putExtra("key_url", mUrl);
        activity.startActivity(intent);
    }
}
