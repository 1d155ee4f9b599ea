/*
 * Pages through a list of talk pictures full-screen and lets the user download the one shown. The
 * intent supplies the pictures and a start index, and a saved state bundle, when present,
 * overrides that index. Each page is an ImageDetailFragment built from the picture's path, and the
 * indicator tracks the selected page as "n of count". The download button passes the current
 * picture's path to ImageDownloadService.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.entity.talk.TalkPic;
import cn.talvozo.android.parent.fragment.ImageDetailFragment;
import cn.talvozo.android.parent.service.ImageDownloadService;
import cn.talvozo.android.parent.widget.ImageViewPager;

import java.util.ArrayList;

public class ImageBrowserActivity extends BaseActivity {

    /**
     * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private ImageViewPager imageViewPager;
    private TextView indicator;
    private TextView tvDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);

        // Defaults to the first picture when the intent gives no index.
        int pagerPosition = getIntent().getIntExtra("key_int", 0);
        final ArrayList<TalkPic> talkPics = getIntent().getParcelableArrayListExtra("key_talk_pics");

        imageViewPager = $(R.id.pager);
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), talkPics);
        imageViewPager.setAdapter(imagePagerAdapter);

        indicator = $(R.id.indicator);
        tvDownload = $(R.id.tv_download);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = imageViewPager.getCurrentItem();
                String url = talkPics.get(position).getPath();
                ImageDownloadService.start(ImageBrowserActivity.this, url);
            }
        });

        // onPageSelected keeps the indicator in step with swipes; positions are 0-based, so index
        // 2 of 5 shows as page 3.
        imageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                CharSequence text = getString(R.string.viewpager_indicator, position + 1, imageViewPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The restored position wins over the intent index, so recreation keeps the page the user
        // was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // Set by hand because setCurrentItem to the page already shown, such as position 0, sends
        // no page-selected callback.
        CharSequence text = getString(R.string.viewpager_indicator, (pagerPosition + 1), imageViewPager.getAdapter().getCount());
        indicator.setText(text);
        imageViewPager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, imageViewPager.getCurrentItem());
    }


    /**
     * A state adapter keeps only nearby page fragments and saves the state of the others instead
     * of holding every page.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<TalkPic> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<TalkPic> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A missing list gives zero pages instead of failing.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position).getPath();
            return ImageDetailFragment.newInstance(url);
        }

    }
}
