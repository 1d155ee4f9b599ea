package cn.talvozo.android.parent.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.OfflineImResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.DoubleClickExitSupport;
import cn.talvozo.android.parent.app.TimerService;
import cn.talvozo.android.parent.event.PushNoticeEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.im.message.IMSession;
import cn.talvozo.android.parent.imageloader.GlideLoader;
import cn.talvozo.android.parent.service.TaskService;
import cn.talvozo.android.parent.ui.fragment.NavContacts;
import cn.talvozo.android.parent.ui.fragment.NavDiscover;
import cn.talvozo.android.parent.ui.fragment.NavMessage;
import cn.talvozo.android.parent.ui.fragment.NavMy;
import cn.talvozo.android.parent.ui.fragment.NavSchool;
import cn.talvozo.android.parent.widget.voice.AudioPlaybackManager;

import com.blankj.utilcode.utils.BarUtils;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import butterknife.BindView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import io.realm.Realm;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;

public abstract class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ImMessageListener {

  final static String KEY_INDEX = "key_index";

  final static String EXTRA_EXIT = "exit";

  SparseArrayCompat<Fragment> fragments = new SparseArrayCompat<>();

  int current = -1;

  @BindView(R.id.nav_banner)
  BottomNavigationViewEx navBanner;

  private Badge badge;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkExit();

    final ThemeConfig themeConfig = new ThemeConfig.Builder().setTitleBarBgColor(ContextCompat.getColor(getApplicationContext(), R.color.light_blue)).setIconBack(R.mipmap.ic_arrow_left).setTitleBarTextColor(0xFFFFFFFF).setTitleBarIconColor(0xFFFFFFFF).build();
    FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableCamera(true).setEnableEdit(true).setEnableCrop(true).setEnableRotate(true).setCropSquare(true).setCropWidth(300).setCropHeight(300).setEnablePreview(true).build();
    GlideLoader imageloader = new GlideLoader();
    CoreConfig coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, themeConfig).setFunctionConfig(functionConfig).build();
    GalleryFinal.init(coreConfig);

    initNavBanner(savedInstanceState);

    DoubleClickExitSupport.enable(this);

    TaskService.check_update(false);

    IMClientManager.getInstance(this).initMobileIMSDK();
    IMClientManager.getInstance(this).getBaseEventListener().setLoginOkForLaunchObserver(new Observer() {
      @Override
      public void update(Observable o, Object arg) {
        int code = (Integer) arg;
        if (code == 0) {
          LogUtils.e("即时通讯", "已登录服务器");
          // 设置消息监听
          IMClientManager.getInstance(Utils.getContext()).getTransDataListener().addImMessageListener(AbstractApp.getContext());
        }
        else {
          LogUtils.e("即时通讯", "聊天服务器登录失败 " + code);
        }
      }
    });

    // 登录数据发送
    final Account account = AppConfig.getInstance().getAccount();
    final String token = AppConfig.getInstance().getToken();
    if (account != null) {
      new LocalUDPDataSender.SendLoginDataAsync(getApplicationContext(), account.getId(), token) {
        protected void fireAfterSendLogin(int code) {
          super.fireAfterSendLogin(code);
          if (code == 0) {
            LogUtils.e("即时通讯", "登录数据发送成功 [" + account.getId() + "]");
          } else {
            LogUtils.e("即时通讯", "登录数据发送失败");
          }
        }
      }.execute();

      if (account.isInitPwd()) {
        getWindow().getDecorView().postDelayed(new Runnable() {
          @Override
          public void run() {
            Routers.open(MainActivity.this.getApplicationContext(), "mfdev://changepwd?init_pwd=true");
          }
        }, 1500);
      }

      TaskService.check_openad();
    }

    // 获取离线消息列表
    final String saccountId = AppConfig.getInstance().getAccountId();
    final String stoken = AppConfig.getInstance().getToken();
    final String sdevicdeId = AppConfig.getInstance().getDeviceId();
    ServiceFactory.getCommonService().im_off_msg_list(saccountId, stoken, sdevicdeId).enqueue(new ApiCallback<OfflineImResp>() {

      @Override
      public void onFailure(Call<OfflineImResp> call, Throwable t) {

      }

      @Override
      public void onSuccess(final OfflineImResp offlineImResp) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            final List<OfflineImResp.OfflineMsg> offlineMsgList = offlineImResp.getData().getMsgs();
            for (OfflineImResp.OfflineMsg offlineMsg : offlineMsgList) {
              IMMessageUtil.persistRecv(offlineMsg.getId(), offlineMsg.getFromUser(), offlineMsg.getContent(), offlineMsg.isGroup(), false);
            }

            runOnUiThread(new Runnable() {
              @Override public void run() {
                badge.setBadgeNumber(offlineMsgList.size());
              }
            });
          }
        }).start();

        ServiceFactory.getCommonService().im_off_msg_syn_ack(saccountId, stoken, sdevicdeId, offlineImResp.getData().getSynTag()).enqueue(new ApiCallback<BaseResp>() {
          @Override
          public void onSuccess(BaseResp baseResp) {

          }

          @Override
          public void onFailure(Call<BaseResp> call, Throwable t) {

          }
        });
      }
    });

    initPushService();
  }

  @Override
  protected int contentViewLayoutRes() {
    return R.layout.activity_main;
  }

  private void checkExit() {
    Intent intent = getIntent();
    if (intent != null && intent.getExtras() != null) {
      if (intent.getExtras().containsKey(EXTRA_EXIT) && TextUtils.equals(intent.getStringExtra(EXTRA_EXIT), "true")) {
        TimerService.getInstance().stop();
        finish();
      }
    }
  }

  private void initNavBanner(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      fragments.clear();
      FragmentManager manager = getSupportFragmentManager();
      fragments.put(R.id.menu_school, manager.findFragmentByTag("NavSchool"));
      fragments.put(R.id.menu_message, manager.findFragmentByTag("NavMessage"));
      fragments.put(R.id.menu_contacts, manager.findFragmentByTag("NavContacts"));
      fragments.put(R.id.menu_discover, manager.findFragmentByTag("NavDiscover"));
      fragments.put(R.id.menu_me, manager.findFragmentByTag("NavMy"));
    } else {
      fragments.put(R.id.menu_school, new NavSchool());
      fragments.put(R.id.menu_message, new NavMessage());
      fragments.put(R.id.menu_contacts, new NavContacts());
      fragments.put(R.id.menu_discover, new NavDiscover());
      fragments.put(R.id.menu_me, new NavMy());
    }

    navBanner.enableAnimation(false);
    navBanner.enableShiftingMode(false);
    navBanner.enableItemShiftingMode(false);
    navBanner.setTextSize(10);
    navBanner.setOnNavigationItemSelectedListener(this);

    badge = new QBadgeView(this).setBadgeNumber(0).setGravityOffset(12, 2, true).bindTarget(navBanner.getBottomNavigationItemView(1));

    current = savedInstanceState == null ? -1 : savedInstanceState.getInt(KEY_INDEX, R.id.menu_school);
    current = getIntent().getIntExtra("selected", -1);

    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        int item = 0;
        switch (current) {
          case R.id.menu_contacts:
            item = 2;
            break;
          case R.id.menu_discover:
            item = 3;
            break;
          case R.id.menu_me:
            item = 4;
            break;
          case R.id.menu_message:
            item =  1;
            break;
        }
        navBanner.setCurrentItem(item);
      }
    });
  }

  private int loadImMessageCount() {
    int unreadMsgCount = 0;
    List<IMSession> recentSessions = AbstractApp.getContext().getDaoSession().getIMSessionDao().loadAll();
    for (IMSession imSession : recentSessions) {
      unreadMsgCount += IMMessageUtil.getUnreadMsgCountBySessionId(imSession.getSessionId());
    }
    return unreadMsgCount;
  }

  private int loadPushMessageCount() {
    Realm defaultInstance = Realm.getDefaultInstance();
    int unreadMsgCount = (int) defaultInstance.where(PushNotice.class).equalTo("readed", false).count();
    defaultInstance.close();
    return unreadMsgCount;
  }

  @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
  public void onPushMessage(PushNoticeEvent event) {
    if (event.getNotice().isReaded()) {
      badge.setBadgeNumber(badge.getBadgeNumber() - 1);
    } else {
      badge.setBadgeNumber(badge.getBadgeNumber() + 1);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    int unreadMsgCount = loadPushMessageCount() + loadImMessageCount();
    badge.setBadgeNumber(unreadMsgCount);
    // 设置消息监听
    IMClientManager.getInstance(getApplicationContext()).getTransDataListener().addImMessageListener(this);
  }

  @Override protected void onPause() {
    super.onPause();
    // 移除消息监听
    IMClientManager.getInstance(getApplicationContext()).getTransDataListener().removeImMessageListener(this);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_INDEX, current);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    checkExit();
  }

  @Override public void onBackPressed() {
    DoubleClickExitSupport.onBackPressed();
  }

  /**
   * 初始化推送服务
   */
  protected abstract void initPushService();

  @Override public boolean onNavigationItemSelected(MenuItem item) {
    if (isFinishing()) {
      return false;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && isDestroyed()) {
      return false;
    }

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    Fragment fragment = fragments.get(item.getItemId());
    if (fragment == null) {
      ft.commit();
      return false;
    } else {
      if (!fragment.isAdded()) {
        ft.add(R.id.container, fragment,
          fragment instanceof NavSchool ? "NavSchool"
            : fragment instanceof NavMessage ? "NavMessage"
            : fragment instanceof NavContacts ? "NavContacts"
            : fragment instanceof NavDiscover ? "NavDiscover"
            : fragment instanceof NavMy ? "NavMy"
            : "");
      }
      if (!fragment.isVisible()) {
        ft.show(fragment);
        fragment.setMenuVisibility(true);
        fragment.setUserVisibleHint(true);
      }
    }

    if (current != -1 && current != item.getItemId()) {
      Fragment curFragment = fragments.get(current);
      if (curFragment.isVisible()) {
        ft.hide(curFragment);
        curFragment.setMenuVisibility(false);
        curFragment.setUserVisibleHint(false);
      }
    }

    ft.commitAllowingStateLoss();
    getSupportFragmentManager().executePendingTransactions();

    current = item.getItemId();
    if (current != R.id.menu_school) {
      if (AudioPlaybackManager.getInstance().isPlaying()) {
        AudioPlaybackManager.getInstance().stopAudio();
      }
    }

    if (current == R.id.menu_me) {
      BarUtils.setColor(this, Color.BLACK, 0);
    } else {
      BarUtils.setColor(this, ContextCompat.getColor(Utils.getContext(), R.color.light_blue), 0);
    }

    return true;
  }

  @Override
  public boolean onRecvMessage(String message, String messageId, String fromUser, int type, boolean sync) {
    int unreadMsgCount = loadPushMessageCount() + loadImMessageCount();
    badge.setBadgeNumber(unreadMsgCount);
    return false;
  }

  @Override
  public void onError(int errorCode, String errorMsg) {
    
  }

  public void refreshMsgCount() {
    int unreadMsgCount = loadPushMessageCount() + loadImMessageCount();
    badge.setBadgeNumber(unreadMsgCount);
  }
}
