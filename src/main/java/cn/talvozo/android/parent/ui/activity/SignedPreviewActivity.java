/*
 * Shows one sign-in record: its time, a notice with the person's name and two photos. Every value
 * comes in as a String extra. The log time is parsed with Long.parseLong, so a missing or
 * non-numeric value throws NumberFormatException in onCreate.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 签到详细页面
 * 包含日期和时间，以及两张图片
 */
public class SignedPreviewActivity extends ToolbarBaseActivity {

    private static final String EXTRA_LOG_TIME = "log_time";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_DIRECT = "direct";
    private static final String EXTRA_PHOTO1 = "photo1";
    private static final String EXTRA_PHOTO2 = "photo2";

    ImageView ivPic1;
    ImageView ivPic2;
    TextView tvTime;
    TextView tvDetail;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_signed_preview;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("签到详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long logTime = Long.parseLong(getIntent().getStringExtra(EXTRA_LOG_TIME));
        String name = getIntent().getStringExtra(EXTRA_NAME);
        Integer.parseInt(getIntent().getStringExtra(EXTRA_DIRECT));
        String photo1 = AbstractApp.fromBase64(getIntent().getStringExtra(EXTRA_PHOTO1));
        String photo2 = AbstractApp.fromBase64(getIntent().getStringExtra(EXTRA_PHOTO2));

        // The fixed pattern replaces the locale's default format. logTime is read as epoch
        // milliseconds and shown in the device's time zone; for example, 0 in a UTC zone shows as
        // 1970-01-01 00:00:00.
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        tvTime.setText(sdf.format(new Date(logTime)));
        tvDetail.setText(getString(R.string.fmt_signed_notice_2, name));
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so opening
        // the same record again can load from cache.
        Glide.with(this).load(photo1).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPic1);
        Glide.with(this).load(photo2).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPic2);

    }
}
