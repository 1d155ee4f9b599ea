/*
 * Lets the user pick a notice template. On creation it asks the service for template groups, using
 * the stored account, token, device and student ids. When the reply is non-empty, it builds one
 * tab and one pager page per group. Each page is a TempllListFragment that lists the group's
 * templates through TemplAdapter. Tapping a template posts a NoticeTemplEvent carrying its name
 * and info on the default EventBus, then finishes the activity. tabs and vpTempl are filled by
 * NoticeTemplActivity_ViewBinding and must be bound before the reply arrives.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.NoticeTempl;
import cn.talvozo.android.parent.api.entity.NoticeTemplGroup;
import cn.talvozo.android.parent.api.resp.NoticeTemplResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.NoticeTemplEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class NoticeTemplActivity extends ToolbarBaseActivity {
  TabLayout tabs;
  ViewPager vpTempl;

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_notice_templ;
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle(R.string.notice_templ);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initTempls();
  }

  /**
   * The request is asynchronous, so views are built only in the callback. A failure goes to
   * DefaultExceptionHandler with the application context and leaves the tabs and pager empty.
   */
  private void initTempls() {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String studentId = AbstractApp.getStudentId();
    ServiceFactory.getService()
        .notice_tpl_list(accountId, token, deviceId, studentId)
        .enqueue(new ApiCallback<NoticeTemplResp>() {
          @Override
          public void onSuccess(NoticeTemplResp body) {
            // An empty group list skips initViews entirely, leaving no tabs and no pages.
            if (!body.getDatas().isEmpty()) {
              initViews(body.getDatas());
            }
          }

          @Override
          public void onFailure(Call<NoticeTemplResp> call, Throwable t) {
            DefaultExceptionHandler.handle(getApplicationContext(), t);
          }
        });
  }

  private void initViews(List<NoticeTemplGroup> templs) {
    if (templs.isEmpty()) {
      return;
    }

    for (NoticeTemplGroup tpl : templs) {
      // Each tab shows the group name and carries its tid as a tag, in the same order as the pager
      // pages.
      TabLayout.Tab tab = tabs.newTab();
      tab.setText(tpl.getName());
      tab.setTag(tpl.getTid());
      tabs.addTab(tab);
    }
    TabLayout.Tab tab = tabs.getTabAt(0);
    if (tab != null) {
      tab.select();
    }
    TemplListAdapter adapter = new TemplListAdapter(getSupportFragmentManager(), templs);
    vpTempl.setAdapter(adapter);
    // Keeps up to three pages on each side of the current one alive. With the pager on page 0,
    // pages 0 to 3 stay created.
    vpTempl.setOffscreenPageLimit(3);
    vpTempl.setCurrentItem(0, true);
    // Links the tab strip to the pager, so that selecting a tab switches the page and swiping
    // updates the selected tab. Titles come from TemplListAdapter.getPageTitle, which returns the
    // group names.
    tabs.setupWithViewPager(vpTempl);
  }

  /**
   * ListView adapter over one group's templates. Item ids are simply positions.
   */
  public static class TemplAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeTempl> templs;

    TemplAdapter(Context context, List<NoticeTempl> templs) {
      this.context = context;
      this.templs = templs;
    }

    @Override
    public int getCount() {
      return templs.size();
    }

    @Override
    public NoticeTempl getItem(int position) {
      return templs.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A row is inflated only when the ListView offers no recycled view. A recycled row carries
      // its ViewHolder in its tag, so the view lookup runs once per row view rather than once per
      // getView call.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.simple_notice_templ, parent, false);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      NoticeTempl tempr = getItem(position);
      holder.title.setText(tempr.getName());
      holder.info.setText(tempr.getInfo());
      return convertView;
    }

    /**
     * ButterKnife.bind fills title and info from the row through
     * NoticeTemplActivity$TemplAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder {
      TextView title;
      TextView info;

      ViewHolder(View contentView) {
        ButterKnife.bind(this, contentView);
      }
    }
  }

  /**
   * One pager page: it receives its templates as fragment arguments and shows them in a list.
   */
  public static class TempllListFragment extends BaseFragment {
    private static final String EXTRA_TEMPLS = "extra_templs";

    ListView lvNoticeTempls;

    /**
     * Read from the arguments in onViewCreated. Because the list lives in the fragment's Bundle, a
     * page that the FragmentManager recreates gets the same list back.
     */
    private ArrayList<NoticeTempl> templs;

    @Override
    protected int contentViewLayoutRes() {
      return R.layout.notice_templ_page;
    }

    /**
     * Both loading hooks are empty because the page's data arrives complete in its arguments.
     */
    @Override
    protected void beforeLoadData() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Parcels the list into the arguments Bundle rather than a field, since a fragment rebuilt by
     * the system keeps only its arguments.
     */
    public static TempllListFragment newInstance(ArrayList<NoticeTempl> templs) {
      TempllListFragment fragment = new TempllListFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList(EXTRA_TEMPLS, templs);
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      templs = getArguments().getParcelableArrayList(EXTRA_TEMPLS);
      lvNoticeTempls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The position indexes the same list given to TemplAdapter, so the posted template is
          // the tapped row.
          NoticeTempl tempr = templs.get(position);
          EventBus.getDefault().post(new NoticeTemplEvent(tempr.getName(), tempr.getInfo()));
          // Finishing the host closes the whole picker once a template is chosen from any tab.
          getActivity().finish();
        }
      });
      lvNoticeTempls.setAdapter(new TemplAdapter(getContext(), templs));
    }
  }

  /**
   * Pager adapter with one page per group, titled by the group name.
   */
  public static class TemplListAdapter extends FragmentPagerAdapter {
    private List<NoticeTemplGroup> groups;

    TemplListAdapter(FragmentManager fragmentManager, List<NoticeTemplGroup> groups) {
      super(fragmentManager);
      this.groups = groups;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      NoticeTemplGroup group = groups.get(position);
      return group.getName();
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no page yet for that
     * position. The new fragment receives the group's templates.
     */
    @Override
    public Fragment getItem(int position) {
      NoticeTemplGroup group = groups.get(position);
      return TempllListFragment.newInstance(group.getData());
    }

    @Override
    public int getCount() {
      return groups.size();
    }
  }
}
