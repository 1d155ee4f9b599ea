/*
 * First-launch guide. A fullscreen ViewPager shows four drawables, one per PageFragment, which
 * gets its image id through its arguments, while a CirclePageIndicator follows the pager. On
 * Lollipop and above, the top system inset is dropped and the status bar made transparent, so the
 * images reach under it. The open button appears only when the pager settles on the last page and
 * hides while the user drags. Pressing it clears the first-launch flag, opens the login route and
 * finishes this screen.
 */
package cn.talvozo.android.parent.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.widget.CirclePageIndicator;

import com.github.mzule.activityrouter.router.Routers;

/**
 * Extends BaseActivity directly, so this screen has no toolbar.
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.vp_indicator)
    CirclePageIndicator vpIndicator;

    @BindView(R.id.btn_open)
    ImageButton btnOpen;

    @Override
    protected void prepareContentView() {
        super.prepareContentView();
        // Called from BaseActivity.onCreate before setContentView, so the window is fullscreen
        // before the content is laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager.setAdapter(new GuideViewPager(getSupportFragmentManager()));
        // With four pages and a limit of 3, every page stays within the limit of any other, so no
        // page fragment is destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(vpIndicator);
        // The indicator and this activity both listen. The activity uses scroll-state changes to
        // show or hide the open button.
        viewPager.addOnPageChangeListener(this);
        vpIndicator.setViewPager(viewPager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for insets to be dispatched again, so the listener takes effect on the current
            // layout.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @OnClick(R.id.btn_open)
    public void onBtnOpenClick() {
        // Records that the guide has been seen before going to login.
        AppConfig.getInstance().setFirstLaunch(false);
        Routers.open(getApplicationContext(), "mfdev://login");
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Visibility is decided only when scrolling goes idle. With 4 pages, settling on index 3
        // shows the button, and settling on 0, 1 or 2 hides it. The settling state leaves it as it
        // is.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                int currentItem = viewPager.getCurrentItem();
                // The adapter is set in onCreate, so it is not null here.
                int count = viewPager.getAdapter().getCount();
                btnOpen.setVisibility(currentItem == count - 1 ? View.VISIBLE : View.GONE);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                btnOpen.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The order of entries in idGuides is the page order. Adding or removing an entry changes the
     * page count and which page is last.
     */
    protected static class GuideViewPager extends FragmentStatePagerAdapter {

        private final int[] idGuides = new int[]{
                R.drawable.img_guide_1,
                R.drawable.img_guide_2,
                R.drawable.img_guide_3,
                R.drawable.img_guide_4,
        };

        GuideViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions from 0 to getCount() - 1, so the index stays
            // inside the array.
            return PageFragment.newInstance(idGuides[position]);
        }

        @Override
        public int getCount() {
            return idGuides.length;
        }
    }

    public static class PageFragment extends Fragment {
        private static final String ARG_RESID = "arg_resId";

        /**
         * The image id goes through the arguments Bundle, which the framework keeps when it
         * recreates the fragment, so the page keeps its image.
         */
        public static PageFragment newInstance(int resId) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_RESID, resId);
            fragment.setArguments(args);
            return fragment;
        }

        private int argResId;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            // Without arguments, argResId keeps its default of 0.
            if (args != null) {
                argResId = args.getInt(ARG_RESID);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The root of this layout must be an ImageView, because onViewCreated casts the
            // returned view to one.
            return inflater.inflate(R.layout.simple_guide_page_item, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ((ImageView) view).setImageResource(argResId);
        }
    }

}
