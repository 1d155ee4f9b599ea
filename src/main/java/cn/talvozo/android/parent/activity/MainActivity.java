package cn.talvozo.android.parent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.api.resp.RespSchoolParam;
import cn.talvozo.android.parent.api.resp.RespTalkLatestPost;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.Notify;
import cn.talvozo.android.parent.fragment.TabDiscover;
import cn.talvozo.android.parent.fragment.TabMe;
import cn.talvozo.android.parent.fragment.TabPeople;
import cn.talvozo.android.parent.hx.controller.HXSDKHelper;
import cn.talvozo.android.parent.hx.model.MyHXSDKHelper;
import cn.talvozo.android.parent.module.message.TabMessage;
import cn.talvozo.android.parent.module.school.TabSchool;
import cn.talvozo.android.parent.utils.ActivitiesManager;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.TabItemView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.igexin.sdk.PushManager;

import java.util.Hashtable;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements BDLocationListener, EMEventListener {
    private static final int TAB_COUNT = 5; // 一共的Tab键个数

    // UI
    private TextView newPublishFlag; // 新发布标记
    private TextView unreadMsgNumber; // 未读消息数量
    private TextView newTalkFlag; // 是否有新谈天

    private TabItemView[] tabs; // Tab按钮集合
    private Fragment[] fragments; // Fragment集合
    private int currentTabIndex; // 当前被选中的Tab

    private LocationClient locationClient;

    // 监听新通知的Receiver
    private BroadcastReceiver newNotifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("cn.talvozo.android.parent.action.ACTION_NEW_NOTIFY")) {
                updateUnreadedNotificationNumbers();
                if (currentTabIndex == 1) {
                    ((TabMessage) fragments[currentTabIndex]).update();
                }
            }
        }
    };

    private long latestBackTime = 0; // 上次返回键被按下的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initialize push manager
        PushManager.getInstance().initialize(controller);

        // initialize location sdk
        initLocationSDK();

        initViews();

        initFragments();

        // do a update work
        updateAll();

        // 延期检测，如果需要强制更新，则跳转到“强制更新”页面
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (DataHolder.getDataHolder().forceUpdate) {
                    Intent intent = new Intent(MainActivity.this, ForceUpdateActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    @Override // overrides OnBackPressed to control double press exit
    public void onBackPressed() {
        if (System.currentTimeMillis() - latestBackTime > 2000) {
            latestBackTime = System.currentTimeMillis();
            ToastUtils.showShort(controller, R.string.toast_press_again_exit);
        } else {
            // close all open activities
            ActivitiesManager.getInstance().closeAllActivity();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // update unreaded notification number
        updateUnreadedNotificationNumbers();
        // update unreaded talk info
        newTalkFlag.setVisibility(controller.talkLatestPost == null ? View.GONE : View.VISIBLE);

        // 注册新通知订阅事件
        registerReceiver(newNotifyReceiver, new IntentFilter("cn.talvozo.android.parent.action.ACTION_NEW_NOTIFY"));

        // 环信SDK相关代码
        MyHXSDKHelper sdkHelper = (MyHXSDKHelper) HXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[]{
                        EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged
                }
        );
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 注销新通知订阅事件
        unregisterReceiver(newNotifyReceiver);

        // 环信SDK相关代码
        EMChatManager.getInstance().unregisterEventListener(this);
        MyHXSDKHelper sdkHelper = (MyHXSDKHelper) HXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭定位SDK，节省资源
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    private void initLocationSDK() {
        // 定位SDK配置
        locationClient = new LocationClient(controller);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式为低功耗
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        option.setScanSpan(0);//0即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//stop的时候不忽略杀死定位SDK进程
        option.SetIgnoreCacheException(false);//不忽略CRASH信息收集
        option.setEnableSimulateGps(false);//过滤gps仿真结果
        locationClient.setLocOption(option);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    private void initFragments() {
        TabSchool tabSchool = new TabSchool();
        TabMessage tabMessage = new TabMessage();
        TabPeople tabPeople = new TabPeople();
        TabDiscover tabDiscover = new TabDiscover();
        TabMe tabMe = new TabMe();
        fragments = new Fragment[]{tabSchool, tabMessage, tabPeople, tabDiscover, tabMe};

        // 复用已恢复的fragment，并显示第一个fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                ft.hide(restored);
            }
        }
        if (!fragments[0].isAdded()) {
            ft.add(R.id.container, fragments[0], "tab0");
        }
        ft.show(fragments[0]).commit();
    }

    private void initViews() {
        newPublishFlag = $(R.id.has_new_publish);
        unreadMsgNumber = $(R.id.unread_msg_number);
        newTalkFlag = $(R.id.has_new_talk);
        tabs = new TabItemView[TAB_COUNT];
        tabs[0] = (TabItemView) $(R.id.tab_school);
        tabs[1] = (TabItemView) $(R.id.tab_message);
        tabs[2] = (TabItemView) $(R.id.tab_people);
        tabs[3] = (TabItemView) $(R.id.tab_discover);
        tabs[4] = (TabItemView) $(R.id.tab_me);

        tabs[0].setSelected(true);
    }

    /**
     * 点击Tab按钮
     *
     * @param view 该控件
     */
    public void onTabClicked(View view) {
        int index;

        switch (view.getId()) {
            case R.id.tab_school:
                index = 0;
                break;
            case R.id.tab_message:
                index = 1;
                break;
            case R.id.tab_people:
                index = 2;
                break;
            case R.id.tab_discover:
                index = 3;
                break;
            case R.id.tab_me:
                index = 4;
                break;
            default:
                return;
        }

        if (currentTabIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                ft.add(R.id.container, fragments[index], "tab" + index);
            }
            ft.show(fragments[index]).commit();
        }

        tabs[currentTabIndex].setSelected(false);
        tabs[index].setSelected(true);

        currentTabIndex = index;

        if (currentTabIndex == 1 || currentTabIndex == 2 || currentTabIndex == 3) {
            reqSchoolParam();
        }
    }

    @Override
    public void onEvent(EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) emNotifierEvent.getData();
                // 显示新消息通知
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                refreshUI();
                break;
            case EventOfflineMessage:
                refreshUI();
                break;
            case EventConversationListChanged:
                refreshUI();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新未读消息数
     */
    private void refreshUI() {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // update unreaded msg number and view status
                updateUnreadedNotificationNumbers();
                if (currentTabIndex == 1) {
                    ((TabMessage) fragments[currentTabIndex]).update();
                }
            }
        });
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        int locType = bdLocation.getLocType();
        switch (locType) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
                String addr = bdLocation.getAddress();
                // 取得地址则表示定位正确
                if (addr != null) {
                    reqUpdateGPS(bdLocation.getLatitude(), bdLocation.getLongitude());

                    // 发出请求后关闭定位SDK，只需要定位一次
                    if (locationClient.isStarted()) {
                        locationClient.stop();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void updateAll() {
        // only when we have logined, will we perform update oprs. Otherwise, do nothing.
        if (controller.login) {
            // request latest talk post
            reqTalksLastPost();
            // request upload clientId
            reqUploadClientId();

            // request version info
            controller.reqVersionInfo(false);

            // 登录环信
            String hxAccount = controller.account.getId();
            String hxPwd = BaseUtil.getHxPassword(hxAccount);
            EMChatManager.getInstance().login(hxAccount, hxPwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // 加载所有群
                            EMGroupManager.getInstance().loadAllGroups();
                            // 加载所有会话
                            EMChatManager.getInstance().loadAllConversations();
                            // 设置用户自己的环信昵称为显示名
                            EMChatManager.getInstance().updateCurrentUserNick(controller.account.getDisplayName());
                            LogUtils.d("chat server login ok.");
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    LogUtils.e("chat server login err: " + s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * 更新用户位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void reqUpdateGPS(double latitude, double longitude) {
        if (controller.login) {
            ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
            ApiRequest<RespBase> request = builder.post()
                    .url("https://api.school-parent.example/v1/updategps")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("latitude", String.valueOf(latitude))
                    .addParams("longitude", String.valueOf(longitude))
                    .clazz(RespBase.class)
                    .handler(new ApiHandler<RespBase>() {
                        @Override
                        protected void onError(int code, String error) {
                            LogUtils.e(error);
                        }

                        @Override
                        public void onResponse(RespBase respBase) {
                            LogUtils.d("gps update ok.");
                        }
                    })
                    .build();

            controller.addRequest(request);
        }
    }

    /**
     * 获取最新的谈天提示信息
     */
    private void reqTalksLastPost() {
        if (controller.login) {
            ApiRequest.Builder<RespTalkLatestPost> builder = new ApiRequest.Builder<>();
            ApiRequest<RespTalkLatestPost> request = builder.get()
                    .url(controller.account.getUrl() + "talks/lastpost")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("time", String.valueOf(config.getTalksLastCheckTimestamp()))
                    .clazz(RespTalkLatestPost.class)
                    .handler(new ApiHandler<RespTalkLatestPost>() {
                        @Override
                        protected void onError(int code, String error) {
                            LogUtils.e(error);
                            newTalkFlag.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(RespTalkLatestPost resp) {
                            if (resp != null && resp.talk != null) {
                                // 保存谈天最新更新时间，并处理talk信息
                                config.setTalksLastCheckTimestamp(System.currentTimeMillis());
                                controller.talkLatestPost = resp.talk;
                                newTalkFlag.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .build();
            controller.addRequest(request);
        }
    }

    /**
     * 上传个推ID
     */
    private void reqUploadClientId() {
        if (controller.login) {
            ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
            ApiRequest<RespBase> request = builder.post()
                    .url("https://api.school-parent.example/v1/updateclientid")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("clientId", config.getClientId())
                    .clazz(RespBase.class)
                    .handler(new ApiHandler<RespBase>() {
                        @Override
                        protected void onError(int code, String error) {
                            LogUtils.e(error);
                        }

                        @Override
                        public void onResponse(RespBase respBase) {
                            LogUtils.d("clientId upload ok.");
                        }
                    })
                    .build();

            AppController.getController().addRequest(request);
        }
    }

    /**
     * 获取设置参数
     */
    private void reqSchoolParam() {
        ApiRequest<RespSchoolParam> request = new ApiRequest.Builder<RespSchoolParam>()
                .post()
                .url("https://api.school-parent.example/v1/school/param")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespSchoolParam.class)
                .handler(new ApiHandler<RespSchoolParam>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespSchoolParam resp) {
                        DataHolder.getDataHolder().setSchoolParam(resp.setting);
                    }
                }).build();

        controller.addRequest(request);
    }

    /**
     * 更新未读消息
     */
    private void updateUnreadedNotificationNumbers() {
        int numbers = DataSupport.where("unreaded>0").sum(Notify.class, "unreaded", int.class);
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        if (conversations != null) {
            Set<String> keys = conversations.keySet();
            for (String key : keys) {
                EMConversation conversation = conversations.get(key);
                numbers += conversation.getUnreadMsgCount();
            }
        }

        if (numbers > 0) {
            unreadMsgNumber.setVisibility(View.VISIBLE);
            unreadMsgNumber.setText(String.valueOf(numbers));
        } else {
            unreadMsgNumber.setVisibility(View.GONE);
        }
    }
}
