/*
 * Three-page intro pager shown on first launch. onCreate fills the pages list before attaching the
 * adapter, which serves those views by position and compares them by identity. A circle indicator
 * follows the pager. The button on the third page clears the first-launch flag and replaces this
 * screen with the login screen.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Filled in onCreate before the adapter is set; the adapter reads it for both the page count
     * and the views.
     */
    private List<View> pages;
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view and returns it as the page key, which isViewFromObject then
            // matches by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view when the pager drops that page.
            container.removeView(pages.get(position));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        pages = new ArrayList<View>();
        // With a root and no attach flag, inflate attaches the layout to the new FrameLayout and
        // returns that FrameLayout, so each page is a wrapper around its layout.
        View page1 = getLayoutInflater().inflate(R.layout.simple_welcome_page_1, new FrameLayout(this));
        View page2 = getLayoutInflater().inflate(R.layout.simple_welcome_page_2, new FrameLayout(this));
        View page3 = getLayoutInflater().inflate(R.layout.simple_welcome_page_3, new FrameLayout(this));
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        // Only the last page has the open button.
        ImageButton btnOpen = page3.findViewById(R.id.btn_open);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 欢迎页只有一次，无论如何都需要跳转到登录页
                config.setFirstLaunch(false);
                // The flag is cleared first, so SplashActivity's displayLogin picks LoginActivity
                // on later launches.
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        });

        ViewPager viewPager = $(R.id.viewpager);
        CirclePageIndicator circlePageIndicator = $(R.id.circlePageIndicator);
        viewPager.setAdapter(pagerAdapter);
        // Binds the indicator so its dots track the pager's current page.
        circlePageIndicator.setViewPager(viewPager);
    }
}
