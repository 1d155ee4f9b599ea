/*
 * Lists a school's cameras under a rotating ad banner and a subscription status panel. On each
 * camera tap it chooses between opening the player, starting a trial, or asking the user to
 * subscribe. updateData runs one chained sequence that alternates network calls on a background
 * executor with view updates on the UI thread: ads fill the banner, the pay detail sets mCanPlay
 * and the status views, and the camera list fills the adapter. mCanPlay is shared by the tap
 * handler and the toolbar menu, and it stays CANPLAY until the pay step sets it. The chain runs
 * again on a new intent and on a CameraEditEvent.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.BaseAd;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.entity.VideoPayDetail;
import cn.talvozo.android.parent.api.resp.BaseAdResp;
import cn.talvozo.android.parent.api.resp.CameraListResp;
import cn.talvozo.android.parent.api.resp.VideoPayDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.AdItem;
import cn.talvozo.android.parent.event.CameraEditEvent;
import cn.talvozo.android.parent.event.CameraInfoEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.CameraAdapter;
import cn.talvozo.android.parent.widget.NetImageHolderView;
import cn.talvozo.android.parent.widget.NoScrollListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class VideoListActivity extends ToolbarBaseActivity {
    /**
     * Play-permission states held in mCanPlay. Only CANPLAY lets a tap reach the time-range check
     * and the full player. Of the other three, only CANNOTPLAY_TRAIL can still open the player (in
     * trial mode); the rest end the tap in a dialog.
     */
    private static final int CANPLAY = 0;   //可以播放
    private static final int CANNOTPLAY_NOTPAY = 1;   //无权限(因为未订阅)
    private static final int CANNOTPLAY_PROXYPAY = 2;   //无权限(家长帮孩子钱订阅)
    private static final int CANNOTPLAY_TRAIL = 3;   //无权限（试用）

    /**
     * Status panel and list views written by updateData's UI-thread steps. dynicInfoLayout is
     * hidden for pay types 0 and 3 and shown for types 1 and 2.
     */
    LinearLayout dynicInfoLayout;
    TextView tvName;
    TextView tvClass;
    TextView tvStatusInfo;
    TextView tvStatusValue;
    ImageButton btnSubscribe;
    NoScrollListView mLvCameras;
    ConvenientBanner mAdBanner;

    /**
     * Starts as CANPLAY and is overwritten only when the pay-detail step sees pay type 0 to 3. A
     * tap before that step finishes, or under an unknown pay type, therefore follows the paid
     * path.
     */
    private int mCanPlay = CANPLAY;
    /**
     * Only master accounts get the toolbar menu. The list item click and the banner focus request
     * are wired here, and data loading is left to updateData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.school_video);
        Account account = AppConfig.getInstance().getAccount();
        if (account != null && account.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_video_opt);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_list) {
                        // The grid screen receives the current play state as an integer, e.g.
                        // canplay=3 when pay type 2 is unpaid.
                        String uri = String.format(Locale.getDefault(), "mfdev://video/gride?canplay=%d", mCanPlay);
                        Routers.open(VideoListActivity.this, uri);
                        return true;
                    } else if (item.getItemId() == R.id.menu_add_notice) {
                        Routers.open(VideoListActivity.this, "mfdev://camera/add");
                        return true;
                    }
                    return false;
                }
            });
        }
        initAdBanner();
        updateData();

        mLvCameras.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The camera is read from the adapter set by the last camera-list load. Its state
                // is forced to 1 before any branch, so every player URI built below carries
                // state=1.
                final Camera camera = ((CameraAdapter)UiHelper.getSafeAdatper(mLvCameras)).getItem(position);
                if (camera.getState() != 1) {
                    camera.setState(1);
                }
                // Each restricted state shows its dialog and returns, so neither the camera-list
                // refetch nor the time-range check runs. Choosing to pay opens the subscription
                // screen and closes this one.
                if (mCanPlay == CANNOTPLAY_NOTPAY) {  //学校未付费，或没有付费
                    new AlertDialog.Builder(VideoListActivity.this)
                            .setTitle(R.string.tip_title)
                            .setMessage("视频服务未开通\n是否现在开通视频服务？")
                            .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Routers.open(VideoListActivity.this, "mfdev://videosubscribe");
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                    return;
                } else if (mCanPlay == CANNOTPLAY_PROXYPAY) {
                    new AlertDialog.Builder(VideoListActivity.this)
                            .setTitle(R.string.tip_title)
                            .setMessage("视频服务未开通")
                            .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                    return;
                } else if (mCanPlay == CANNOTPLAY_TRAIL) {
                    if (trailToday()) { //今天已经试看最长时间
                        new AlertDialog.Builder(VideoListActivity.this)
                                .setTitle(R.string.tip_title)
                                .setMessage("今日已试看完毕\n是否现在开通视频服务？")
                                .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Routers.open(VideoListActivity.this, "mfdev://videosubscribe");
                                        finish();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    } else { //试用
                        // Defaults to 10 when no school settings are cached. Otherwise the
                        // school's video_trylong value replaces it, even when that value is 0.
                        long trailTime = 10;  //默认试看时长
                        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
                        if (schoolSettings != null) {
                            trailTime = schoolSettings.getVideo_trylong();
                        }
                        // Info and ezopen are Base64-encoded and name is URI-encoded. Serial
                        // and no are inserted into the URI as they are.
                        String base64Info = AbstractApp.toBase64(camera.getInfo());
                        String uri = String.format(Locale.getDefault(),
                                "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&trail=%s&&trail_long=%d&&ezopen=%s&gb=%d",
                                camera.getSerial(), camera.getNo(), base64Info, Uri.encode(camera.getName()), camera.getState(),
                                true, trailTime, AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                        // The player is opened through the application context. The camera is
                        // posted as a sticky event, so a subscriber that registers after the
                        // player screen opens still receives it.
                        Routers.open(getApplicationContext(), uri);
                        EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                    }
                    return;
                }

                // Paid path: the camera list is fetched again on a background thread so the
                // viewing time ranges are current. The result is then handled on the UI thread,
                // where dialogs can be shown and routing can run.
                Task.forResult("")
                        .continueWith(new Continuation<String, List<Camera>>() {
                            @Override
                            public List<Camera> then(Task<String> task) throws Exception {
                                String accountId = AppConfig.getInstance().getAccountId();
                                String token = AppConfig.getInstance().getToken();
                                String deviceId = AppConfig.getInstance().getDeviceId();
                                Call<CameraListResp> call = ServiceFactory.getVideoService().cameralist(accountId, token, deviceId);
                                Response<CameraListResp> response = call.execute();
                                if (response.isSuccessful()) {
                                    CameraListResp resp = response.body();
                                    if (resp.isSuccessful()) {
                                        return resp.getCameras();
                                    }
                                }
                                // Any HTTP or API failure faults this task, and the next step then
                                // falls back to the tapped camera as it is.
                                throw new Exception("");
                            }
                        }, Task.BACKGROUND_EXECUTOR)
                        .continueWith(new Continuation<List<Camera>, Void>() {
                            @Override
                            public Void then(Task<List<Camera>> task) throws Exception {
                                // Looks the tapped camera up by id in the fresh list. If the fetch
                                // faulted or no id matches, cameraEx stays the tapped camera. Only
                                // its limit list is used afterwards; the URI fields still come
                                // from the tapped camera.
                                Camera cameraEx = camera;
                                if (task.isCompleted() && !task.isFaulted()) {
                                    for (Camera cam : task.getResult()) {
                                        if (TextUtils.equals(cam.getId(), camera.getId())) {
                                            cameraEx = cam;
                                            break;
                                        }
                                    }
                                }
                                // A null or empty limit list means no viewing restriction. When
                                // ranges exist, playback needs at least one range whose isShoot is
                                // true; e.g. two ranges that are both false produce a dialog
                                // listing both, and the method stops.
                                List<TimeRange> timeRanges = cameraEx.getLimit();
                                if (timeRanges != null && !timeRanges.isEmpty()) {
                                    boolean shoot = false;
                                    for (TimeRange timeRange : timeRanges) {
                                        if (timeRange.isShoot()) {
                                            shoot = true;
                                            break;
                                        }
                                    }
                                    if (!shoot) {
                                        StringBuilder sb = new StringBuilder("视频观看时段\n");
                                        for (TimeRange timeRange : timeRanges) {
                                            sb.append(timeRange.toString());
                                            sb.append("\n");
                                        }
                                        // Each range adds a newline after itself; this removes the
                                        // last one so the message does not end in a blank line.
                                        sb.deleteCharAt(sb.length() - 1);
                                        new AlertDialog.Builder(VideoListActivity.this)
                                                .setTitle(R.string.tip_title)
                                                .setMessage(sb.toString())
                                                .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                        return null;
                                    }
                                }

                                // Reached only when no ranges exist or at least one range is
                                // shooting. With ranges, the whole list goes into the URI as Gson
                                // JSON; without ranges, the timerange parameter is left out.
                                if (timeRanges != null && !timeRanges.isEmpty()) {
                                    String base64Info = AbstractApp.toBase64(camera.getInfo());
                                    String uri = String.format(Locale.getDefault(),
                                            "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&timerange=%s&&ezopen=%s&gb=%d",
                                            camera.getSerial(), camera.getNo(), base64Info, Uri.encode(camera.getName()), camera.getState(),
                                            new Gson().toJson(timeRanges), AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                                    Routers.open(getApplicationContext(), uri);
                                    EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                                } else {
                                    String base64Info = AbstractApp.toBase64(camera.getInfo());
                                    String uri = String.format(Locale.getDefault(),
                                            "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&ezopen=%s&gb=%d",
                                            camera.getSerial(), camera.getNo(), base64Info, Uri.encode(camera.getName()), camera.getState(),
                                            AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                                    Routers.open(getApplicationContext(), uri);
                                    EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
            }
        });
        // Posted to the banner's message queue so the focus request runs after the current setup
        // has finished.
        mAdBanner.post(new Runnable() {
            @Override
            public void run() {
                mAdBanner.setFocusable(true);
                mAdBanner.setFocusableInTouchMode(true);
                mAdBanner.requestFocus();
            }
        });
    }

    /**
     * Reports whether the last recorded video watch falls on the current calendar day. Both bounds
     * are built from the watch time's year, month and date: midnight of that day and midnight of
     * the next. E.g. a watch at 14:00 gives a window from 00:00 that day to 00:00 the next; if now
     * lies strictly inside it, the result is true. A stored value of 0 means no watch and returns
     * false.
     */
    private boolean trailToday() {
        long trailTime = AppConfig.getInstance().getLatestVideoWatchTime();

        if (trailTime != 0L) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(trailTime);

            // getInstance starts from the current time, so every field down to milliseconds is
            // overwritten to reach exact midnight. Without zeroing MILLISECOND, the bound would
            // keep the current milliseconds.
            Calendar curCalendar = Calendar.getInstance();
            curCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
            curCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH));
            curCalendar.set(Calendar.DATE, startCalendar.get(Calendar.DATE));
            curCalendar.set(Calendar.HOUR_OF_DAY, 0);
            curCalendar.set(Calendar.MINUTE, 0);
            curCalendar.set(Calendar.SECOND, 0);
            curCalendar.set(Calendar.MILLISECOND,0);

            Calendar nextDayCalendar = Calendar.getInstance();
            nextDayCalendar.set(Calendar.YEAR, startCalendar.get(Calendar.YEAR));
            nextDayCalendar.set(Calendar.MONTH, startCalendar.get(Calendar.MONTH));
            nextDayCalendar.set(Calendar.DATE, startCalendar.get(Calendar.DATE));
            nextDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nextDayCalendar.set(Calendar.MINUTE, 0);
            nextDayCalendar.set(Calendar.SECOND, 0);
            nextDayCalendar.set(Calendar.MILLISECOND,0);
            // add rolls over month and year ends, e.g. the last day of a month becomes the first
            // day of the next.
            nextDayCalendar.add(Calendar.DATE, 1);

            Calendar current = Calendar.getInstance();
            // Both comparisons are strict, so the exact midnight instant counts as not today.
            if (current.after(curCalendar) && current.before(nextDayCalendar)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Reloads the whole screen as one Bolts chain. Each continueWith runs after the previous step
     * finishes, whether it succeeded or faulted, so a failed ad or pay-detail fetch does not stop
     * the later steps. Blocking Retrofit execute calls run on BACKGROUND_EXECUTOR and view changes
     * on UI_THREAD_EXECUTOR.
     */
    private void updateData() {
        Task.call(new Callable<List<AdItem>>() {
            @Override
            public List<AdItem> call() throws Exception {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                Call<BaseAdResp> call = ServiceFactory.getVideoService().ad(accountId, token, deviceId);
                Response<BaseAdResp> response = call.execute();
                if (response.isSuccessful()) {
                    BaseAdResp resp = response.body();
                    if (resp.isSuccessful()) {
                        List<AdItem> adItems = new ArrayList<>();
                        for (BaseAd baseAd : resp.getAd()) {
                            adItems.add(AdItem.from(baseAd));
                        }
                        return adItems;
                    }
                }
                // Returning null here, or an exception from the call, reaches the banner step with
                // a null result.
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<AdItem>, Void>() {
                    @Override
                    public Void then(Task<List<AdItem>> task) throws Exception {
                        //广告布局处理
                        if (task.isCompleted()) {
                            // isCompleted holds for every outcome here, so the banner is set up
                            // even when the ad fetch failed.
                            mAdBanner.setPages(
                                    new CBViewHolderCreator<NetImageHolderView>() {
                                        @Override
                                        public NetImageHolderView createHolder() {
                                            return new NetImageHolderView();
                                        }
                                    }, task.getResult());
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(new Continuation<Void, VideoPayDetailResp>() {
                    @Override
                    public VideoPayDetailResp then(Task<Void> task) throws Exception {
                        // 根据学校付费类型判断动态布局
                        String accountId = AppConfig.getInstance().getAccountId();
                        String token = AppConfig.getInstance().getToken();
                        String deviceId = AppConfig.getInstance().getDeviceId();
                        // Runs after the banner step regardless of its outcome. A non-2xx response
                        // faults this task, and the body is returned without checking the API's
                        // own success flag.
                        Call<VideoPayDetailResp> call = ServiceFactory.getVideoService().paydetail(accountId, token, deviceId);
                        Response<VideoPayDetailResp> response = call.execute();
                        if (response.isSuccessful()) {
                            return response.body();
                        } else {
                            throw new Exception("");
                        }
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<VideoPayDetailResp, Void>() {
                    @Override
                    public Void then(Task<VideoPayDetailResp> task) throws Exception {
                        // The pay type is read from the cached school settings, while the paid
                        // state and end date come from this response.
                        if (task.isCompleted()) {
                            Account account = AppConfig.getInstance().getAccount();
                            SchoolSettings settings = AppConfig.getInstance().getSchoolSettings();
                            // Without a cached account or settings, the views and mCanPlay keep
                            // their previous values.
                            if (!EmptyUtils.isEmpty(account) && !EmptyUtils.isEmpty(settings)) {

                                tvName.setText(getString(R.string.fmt_video_info_name, settings.getChildName()));

                                if (account.isParent()) {
                                    tvClass.setText(getString(R.string.fmt_video_info_class, settings.getClassName()));
                                } else {
                                    tvClass.setText(getString(R.string.fmt_video_info_school, settings.getClassName()));
                                }

                                VideoPayDetail videoPayDetail = task.getResult().getPaydetail();
                                //付费状态：1：租用中（已经付费）
                                int payState = task.getResult().getState();
                                int payType = settings.getVideo_paytype();

                                // Pay type 0 always allows play and hides the panel. For types 1
                                // to 3, payState 1 gives CANPLAY and any other value gives that
                                // type's restricted state; e.g. type 2 with payState 0 gives
                                // CANNOTPLAY_TRAIL.
                                switch (payType) {
                                    case 0:
                                        dynicInfoLayout.setVisibility(View.GONE);
                                        mCanPlay = CANPLAY;
                                        break;
                                    case 1:
                                        mCanPlay = payState == 1 ? CANPLAY : CANNOTPLAY_NOTPAY;
                                        tvStatusInfo.setText(payState == 1 ? R.string.video_run_expire : R.string.video_run_status);
                                        tvStatusValue.setText(payState == 1 ? videoPayDetail.getEndDate() : getString(R.string.video_run_no));
                                        // Only the paid case recolours the value to red. The
                                        // unpaid text keeps the layout's colour.
                                        if (payState == 1) {
                                            tvStatusValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                        }
                                        btnSubscribe.setImageResource(payState == 1 ? R.drawable.img_subscribe_continue : R.drawable.img_subscribe_now);
                                        dynicInfoLayout.setVisibility(View.VISIBLE);

                                        break;
                                    case 2:
                                        mCanPlay = payState == 1 ? CANPLAY : CANNOTPLAY_TRAIL;
                                        tvStatusInfo.setText(payState == 1 ? R.string.video_run_expire : R.string.video_run_status);
                                        tvStatusValue.setText(payState == 1 ? videoPayDetail.getEndDate() : getString(R.string.video_run_trail));
                                        if (payState == 1) {
                                            tvStatusValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                        }
                                        btnSubscribe.setImageResource(payState == 1 ? R.drawable.img_subscribe_continue : R.drawable.img_subscribe_now);
                                        dynicInfoLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:   //家长付费
                                        mCanPlay = payState == 1 ? CANPLAY : CANNOTPLAY_PROXYPAY;
                                        dynicInfoLayout.setVisibility(View.GONE);
                                        break;
                                    // Unknown pay types change nothing, so mCanPlay and the
                                    // panel's visibility stay as they were.
                                    default:
                                        break;
                                }
                            }
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)

                .continueWith(new Continuation<Void, List<Camera>>() {
                    // Camera list fetch, run even if the pay-detail step faulted. Any failure is
                    // thrown so the final step receives a faulted task.
                    @Override
                    public List<Camera> then(Task<Void> task) throws Exception {
                        String accountId = AppConfig.getInstance().getAccountId();
                        String token = AppConfig.getInstance().getToken();
                        String deviceId = AppConfig.getInstance().getDeviceId();
                        Call<CameraListResp> call = ServiceFactory.getVideoService().cameralist(accountId, token, deviceId);
                        Response<CameraListResp> response = call.execute();
                        if (response.isSuccessful()) {
                            CameraListResp resp = response.body();
                            if (resp.isSuccessful()) {
                                return resp.getCameras();
                            }
                        }
                        throw new Exception("");
                    }
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(new Continuation<List<Camera>, Void>() {
                    @Override
                    public Void then(Task<List<Camera>> task) throws Exception {
                        if (task.isFaulted()) {
                            ToastUtils.showShortToast("视频数据拉取失败");
                        }
                        // The adapter is replaced on every reload, so items from the previous load
                        // are dropped rather than merged.
                        if (task.isCompleted()) {
                            mLvCameras.setAdapter(new CameraAdapter(task.getResult()));
                        } else {
                            ToastUtils.showShortToast("视频数据拉取失败");
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Restarts banner rotation every 3000 ms and invalidates a non-empty list so its rows redraw,
     * e.g. to show the state set to 1 when a camera was tapped before leaving.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAdBanner.startTurning(3000);
        CameraAdapter adapter = (CameraAdapter)UiHelper.getSafeAdatper(mLvCameras);
        if (adapter != null && !adapter.isEmpty()) {
            adapter.notifyDataSetInvalidated();
        }
    }

    // 停止广告轮播
    @Override
    public void onPause() {
        // Rotation stops before the superclass pause, pairing with the startTurning call in
        // onResume.
        mAdBanner.stopTurning();
        super.onPause();
    }

    /**
     * setIntent makes later getIntent calls return the new intent; the whole chain then reloads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        updateData();
    }

    /**
     * Sizes the banner to the full screen width; integer division truncates the height, e.g. width
     * 1080 gives 1080*9/16 = 607. Two dot drawables serve as the page indicator, aligned to the
     * right.
     */
    private void initAdBanner() {
        // 设置宽高比为16:9
        int screenWidth = ScreenUtils.getScreenWidth();
        int height = screenWidth * 9 / 16;
        ViewGroup.LayoutParams layoutParams = mAdBanner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        mAdBanner.setLayoutParams(layoutParams);
        // 设置指示点
        mAdBanner.setPageIndicator(new int[]{
                R.drawable.dot_white,
                R.drawable.dot_solid_white
        }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_list;
    }

    /**
     * Opens the subscription screen and closes this one, matching the pay choices in the tap
     * dialogs.
     */
    public void onClick() {
        Routers.open(this, "mfdev://videosubscribe");
        finish();
    }

    /**
     * Delivered on the main thread. An edited camera reloads ads, pay state and the camera list
     * through updateData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CameraEditEvent event) {
        updateData();
    }
}
