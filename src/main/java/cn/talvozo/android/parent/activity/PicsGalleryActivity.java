/*
 * Sets the picture gallery layout and keeps a reference to its top banner view; no pictures are
 * loaded in this code.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import cn.talvozo.android.parent.R;

/**
 * 功能说明：精彩图片
 */
public class PicsGalleryActivity extends BaseActivity{

    private Gallery gallery;
    private RelativeLayout divTopBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_gallery);

        divTopBanner = $(R.id.div_top_banner);
    }
}
