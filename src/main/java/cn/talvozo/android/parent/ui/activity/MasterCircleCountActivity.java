/*
 * Shows school-wide circle statistics on three swipeable pages (today, week, month), each a
 * MasterCircleCountFragment for its page index. A three-button radio group and the ViewPager are
 * kept in sync both ways: checking a button moves the pager, and selecting a page checks the
 * matching button. A toolbar menu item routes to the circle list for the whole school.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.MasterCircleCountFragment;

import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class MasterCircleCountActivity extends ToolbarBaseActivity {

    /**
     * Bound by MasterCircleCountActivity_ViewBinding; the three buttons map to pager pages 0, 1
     * and 2.
     */
    RadioGroup segments;
    RadioButton segToday;
    RadioButton segWeek;
    RadioButton segMonth;
    ViewPager vpPager;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_master_circle_count;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("校级圈子");
        // The menu_list item opens the circle route with an empty class id, the class name "全校"
        // and fromMaster set to true.
        toolbar.inflateMenu(R.menu.menu_list);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_list) {
                    String url = String.format(Locale.getDefault(),
                            "mfdev://circle?clsid=%s&&clsname=%s&&fromMaster=%s", "", "全校", "true");
                    Routers.open(Utils.getContext(), url);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        segments.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps seg_today, seg_week and seg_month to pages 0, 1 and 2.
                int dest = -1;
                switch (checkedId) {
                    case R.id.seg_today:
                        dest = 0;
                        break;
                    case R.id.seg_week:
                        dest = 1;
                        break;
                    case R.id.seg_month:
                        dest = 2;
                        break;
                }
                // Stops the sync loop: after a swipe to page 1, onPageSelected checks seg_week,
                // this listener computes dest 1, sees the pager is already on 1 and returns
                // without moving it again.
                if (vpPager.getCurrentItem() == dest) {
                    return;
                }
                vpPager.setCurrentItem(dest, true);
            }
        });

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reverse mapping from page index to radio id; any index other than 0 to 2 leaves
                // dest at -1 and changes nothing.
                int dest = -1;
                switch (position) {
                    case 0:
                        dest = R.id.seg_today;
                        break;
                    case 1:
                        dest = R.id.seg_week;
                        break;
                    case 2:
                        dest = R.id.seg_month;
                        break;
                }
                if (dest == -1) {
                    return;
                }
                segments.check(dest);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // With three pages and a limit of 3, every page stays loaded however far the user swipes.
        vpPager.setOffscreenPageLimit(3);
        // Each page's fragment is created from its position, 0 to 2, which the fragment receives
        // through newInstance.
        vpPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MasterCircleCountFragment.newInstance(position);
            }

            // Left empty, so the adapter never removes a page fragment once it has been added.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
