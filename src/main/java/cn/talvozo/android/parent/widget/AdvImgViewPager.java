/*
 * A compound view that shows a list of Adv images in a ViewPager with a circle indicator, advances
 * them on a timer and reports taps. setAdvs swaps the list and re-attaches the adapter. startPlay
 * schedules a background task every interval milliseconds that advances currentIndex in a cycle
 * and sends MSG_AD_SWITCH. handleMessage then moves the pager. onPageSelected writes swipes back
 * into currentIndex, so the timer continues from the page the user chose, and onClick uses that
 * index to pick the ad for the listener.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.WeakHandler;
import cn.talvozo.android.parent.entity.Adv;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdvImgViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener, Handler.Callback, View.OnClickListener {

    /**
     * The only message code handleMessage acts on.
     */
    private static final int MSG_AD_SWITCH = 0x123;

    private ViewPager viewPager;
    private AdvPagerAdapter advPagerAdapter;
    private List<Adv> advs;
    private WeakHandler weakHandle;

    /**
     * Milliseconds. It is read only when startPlay schedules, so a change takes effect at the next
     * startPlay.
     */
    private long interval = 3 * 1000;
    /**
     * Written by the scheduler thread and by page selection, and read in handleMessage and
     * onClick, hence volatile.
     */
    private volatile int currentIndex = 0;
    private IAdvItemClickListener listener;
    private ScheduledExecutorService scheduledExecutorService;

    public AdvImgViewPager(Context context) {
        this(context, null);
    }

    public AdvImgViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvImgViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View layout = LayoutInflater.from(context).inflate(R.layout.widget_adv_view_pager, this, true);
        viewPager = layout.findViewById(R.id.viewpager);
        CirclePageIndicator circlePageIndicator = layout.findViewById(R.id.circlePageIndicator);

        advPagerAdapter = new AdvPagerAdapter(context);
        viewPager.setAdapter(advPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        circlePageIndicator.setViewPager(viewPager);

        weakHandle = new WeakHandler(this);
    }

    public AdvImgViewPager setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AdvImgViewPager setAdvs(List<Adv> advs) {
        // Setting the adapter to null and back makes the pager discard pages built from the old
        // list. The adapter reads advs directly, so the pages are rebuilt from the new list.
        viewPager.setAdapter(null);
        this.advs = advs;
        viewPager.setAdapter(advPagerAdapter);
        return this;
    }

    public AdvImgViewPager setAdvItemClickListener(IAdvItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void startPlay() {
        // An empty list has nothing to rotate, and advs.size() would be a zero divisor in the
        // modulo below.
        if (advs == null || advs.isEmpty()) {
            return;
        }

        stopPlay();
        // Restarts from the first page; the first tick, after one interval, moves to index 1.
        currentIndex = 0;
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        // Any earlier task was cancelled by stopPlay above, so only one task runs at a time.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (AdvImgViewPager.class) {
                    // The index wraps: with three ads it goes 0, 1, 2, 0. The lock is the class
                    // object, so it is shared by every instance.
                    currentIndex = (currentIndex + 1) % advs.size();
                    weakHandle.sendEmptyMessage(MSG_AD_SWITCH);
                }
            }
        }, interval, interval, TimeUnit.MILLISECONDS);
    }

    public void stopPlay() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            // shutdownNow also interrupts a running tick.
            scheduledExecutorService.shutdownNow();
        }
        // A shut-down executor accepts no new tasks, so the field is cleared and startPlay creates
        // a fresh one.
        scheduledExecutorService = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        synchronized (AdvImgViewPager.class) {
            // Keeps the timer in step with swipes. After the user swipes to page 2, the next tick
            // goes to page 3 modulo the list size.
            currentIndex = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AD_SWITCH:
                // The background task only sends a message, and the pager is moved here through
                // the handler rather than from the scheduler thread.
                viewPager.setCurrentItem(currentIndex);
                return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if (listener == null)  {
            return;
        }

        // The range check skips taps when currentIndex no longer fits the list, for example after
        // setAdvs with a shorter list.
        if (currentIndex >= 0 && currentIndex < advs.size()) {
            Adv adv = advs.get(currentIndex);
            listener.onAdvItemClick(adv);
        }
    }

    /**
     * Reads the outer advs field directly, so it always reflects the list last passed to setAdvs.
     */
    class AdvPagerAdapter extends PagerAdapter {

        private Context context;

        public AdvPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return advs == null ? 0 : advs.size();
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
            Adv ad = advs.get(position);

            ImageView iv = (ImageView) LayoutInflater
                    .from(context)
                    .inflate(R.layout.simple_ad_image_1, container, false);
            // The page view itself serves as the page key. isViewFromObject compares keys by
            // identity, and destroyItem removes the same view.
            container.addView(iv);

            // DiskCacheStrategy.SOURCE caches the downloaded original. The placeholder shows until
            // the image loads.
            Glide
                    .with(context)
                    .load(ad.logo)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .placeholder(R.mipmap.default_img_camera_ad)
                    .crossFade()
                    .into(iv);

            // Every page shares this view as its click listener. The ad reported depends on
            // currentIndex, not on which ImageView was tapped.
            iv.setOnClickListener(AdvImgViewPager.this);

            return iv;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface IAdvItemClickListener {
        void onAdvItemClick(Adv adv);
    }
}
