/*
 * Shows the school live-video screen: the child's name and class, an auto-rotating ad banner, the
 * list of cameras and a row describing the video subscription. onCreate binds the views and sends
 * three separate requests, for ads, payment detail and the camera list. Their callbacks fill the
 * banner, set payState and payDetail, and refill the shared camera list. Tapping a camera first
 * checks its viewing time windows, then opens RealPlayerActivity, opens SubScribeActivity or shows
 * a dialog, depending on the school's video_paytype and the current payState. A new intent re-runs
 * only the payment request, so the subscription row is refreshed without reloading ads or cameras.
 */
package cn.talvozo.android.parent.module.schoolOnline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespAd;
import cn.talvozo.android.parent.api.resp.RespCameraList;
import cn.talvozo.android.parent.api.resp.RespPayDetail;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.app.DataHolder;
import cn.talvozo.android.parent.entity.Adv;
import cn.talvozo.android.parent.entity.TimeLimit;
import cn.talvozo.android.parent.module.schoolOnline.adapter.CameraInfoAdapter;
import cn.talvozo.android.parent.module.schoolOnline.bean.CameraInfo;
import cn.talvozo.android.parent.module.schoolOnline.bean.PayDetail;
import cn.talvozo.android.parent.module.schoolOnline.bean.SchoolParam;
import cn.talvozo.android.parent.module.subscribe.SubScribeActivity;
import cn.talvozo.android.parent.utils.AlertDialogTimeLimit;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.ScreenUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.AdvImgViewPager;
import cn.talvozo.android.parent.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 校园直播
 */
public class SchoolOnlineActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, AdvImgViewPager.IAdvItemClickListener {
    /**
     * Application-wide controller. Here it serves as the Context for the adapter, toasts and
     * colors, supplies the account, token and deviceId for every request, and is the queue the
     * requests are added to.
     */
    private AppController controller = AppController.getController();

    // 摄像头信息
    private CameraInfoAdapter cameraInfoAdapter;
    /**
     * Backing list handed to cameraInfoAdapter; it is changed in place and never replaced, so
     * onItemClick positions index the same items the list view shows.
     */
    private List<CameraInfo> cameraInfos;
    // 支付状态 0未支付 1已支付
    private int payState = 0;
    /**
     * Last payment detail received; it is only assigned when a response carries one, so an earlier
     * value survives a later response without detail.
     */
    private PayDetail payDetail;
    //付费信息行
    private TableRow rowNotForFree;
    //视频运营状态
    private TextView tvVideoRunState;
    //视频运营内容
    private TextView tvVideoRun;
    //立即开通按钮
    private ImageButton btnSubscribeNow;

    /**
     * Banner whose auto-play starts once ads arrive and is stopped in onDestroy.
     */
    private AdvImgViewPager advImgViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_online);

        // The list must exist before the adapter is built, since the adapter is given this same
        // instance.
        cameraInfos = new ArrayList<>();
        cameraInfoAdapter = new CameraInfoAdapter(controller, R.layout.simple_camera_list_item_1, cameraInfos);

        ImageButton btnBack = (ImageButton) $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        advImgViewPager = (AdvImgViewPager) $(R.id.viewpager_advimg);
        TextView tvName = (TextView) $(R.id.tv_name);
        TextView tvClass = (TextView) $(R.id.tv_class);
        rowNotForFree = (TableRow) $(R.id.row_not_for_free);
        tvVideoRunState = (TextView) $(R.id.tv_video_run_state);
        tvVideoRun = (TextView) $(R.id.tv_video_run);
        btnSubscribeNow = (ImageButton) $(R.id.btn_subscribe_now);

        // The subscribe button's visibility is set here from the build flag; updateSubscribeState
        // later changes its background, or hides it for pay type 3.
        if (BuildConfig.VIDEO_PAY) {// 仅启用视频支付的版本可显示视频支付相关内容
            btnSubscribeNow.setVisibility(View.VISIBLE);
        } else {
            btnSubscribeNow.setVisibility(View.GONE);
        }

        // Reads the school parameters held in DataHolder; a null value would fail on the next
        // line.
        SchoolParam schoolParam = DataHolder.getDataHolder().getSchoolParam();
        tvName.setText(String.format(getString(R.string.formatter_name_with_prefix), schoolParam.childName));
        // Parent accounts and other accounts get different class label formats.
        if (controller.account.isParent()) {
            tvClass.setText(String.format(getString(R.string.formatter_class_with_prefix), schoolParam.className));
        } else {
            tvClass.setText(String.format(getString(R.string.formatter_class_with_prefx_for_teacher), schoolParam.className));
        }
        btnSubscribeNow.setOnClickListener(this);

        NoScrollListView lvCamera = (NoScrollListView) $(R.id.lv_camera);
        lvCamera.setAdapter(cameraInfoAdapter);
        lvCamera.setOnItemClickListener(this);

        initAdvImgViewPager();// 初始化轮播图

        // The three requests run independently and may answer in any order; until reqPayDetail
        // answers, payState stays 0, so a camera tap in that interval is handled as unpaid.
        reqAd();
        reqPayDetail();
        reqCameraList();
    }

    // 初始化轮播图
    private void initAdvImgViewPager() {
        // The banner fills the screen width at a 16:9 ratio.
        int width = ScreenUtils.getScreenWidth(controller);
        // The multiplication and division are done in int arithmetic before Math.round, so the
        // fraction is dropped: a width of 1080 gives 9720 / 16 = 607.
        int height = Math.round(width*9/16);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) advImgViewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        advImgViewPager.setLayoutParams(params);

        // 设置自动播放轮播图间隔时间
        advImgViewPager.setInterval(3000L);
        // 设置轮播图点击监听器
        advImgViewPager.setAdvItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner's auto-rotation so its timer does not keep running after the activity
        // is destroyed.
        advImgViewPager.stopPlay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then re-fetches the payment state
        // so the subscription row reflects any payment made since the screen was first shown.
        setIntent(intent);

        reqPayDetail();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into cameraInfos because the adapter reads from the same
        // list.
        CameraInfo cameraInfo = cameraInfos.get(position);
        // A camera with no time limits has no viewing window restriction; otherwise at least one
        // window must report isShoot for viewing to go on.
        if (cameraInfo.limit != null && !cameraInfo.limit.isEmpty()) {
            boolean shoot = false;
            for (TimeLimit timeLimit : cameraInfo.limit) {
                if (timeLimit.isShoot()) {
                    shoot = true;
                    break;
                }
            }
            // When no window is open, the dialog lists every window as start-end on its own line
            // below the tip text, and the tap goes no further.
            if (!shoot) {
                StringBuilder sb = new StringBuilder(getString(R.string.tip_video_open));
                sb.append("\n");
                for (TimeLimit timeLimit : cameraInfo.limit) {
                    sb.append(timeLimit.getStart())
                            .append("-")
                            .append(timeLimit.getEnd())
                            .append("\n");
                }

                AlertDialogTimeLimit limit = AlertDialogTimeLimit.newInstance(
                        getString(R.string.alert_video_not_open), sb.toString());
                limit.show(getSupportFragmentManager(), AlertDialogTimeLimit.TAG);
                return;
            }
        }

        // Pay types handled here: 0 free, 1 paid, 2 timed paid with a daily trial, 3 paid in
        // school. Types 0 and 2 share one if/else-if chain and types 1 and 3 use separate ifs;
        // since the values differ, at most one branch runs, and any other value opens nothing.
        SchoolParam schoolParam = DataHolder.getDataHolder().getSchoolParam();

        // 免费
        if (schoolParam.video_paytype == 0) {
            // Free viewing passes payState 1 to the player, whatever the stored payState is.
            Intent it = new Intent(this, RealPlayerActivity.class);
            it.putExtra("cameraInfo", cameraInfo);
            it.putExtra("payState", 1);
            startActivity(it);
        }
        // 计时付费
        else if(schoolParam.video_paytype == 2) {
            // A paid user goes straight to the player; an unpaid user gets one trial per calendar
            // day, tracked by the stored time of the latest trial.
            if (payState == 1) {// 已付费
                // 直接进入视频播放页面
                Intent it = new Intent(this, RealPlayerActivity.class);
                it.putExtra("cameraInfo", cameraInfo);
                it.putExtra("payState", payState);
                startActivity(it);
            } else {// 未付费
                // 判断今天是否已使用免费服务试看
                long latestVideoWatchTime = config.getLatestVideoWatchTime();
                // Zero means no trial has been recorded, so the trial is allowed.
                if (latestVideoWatchTime != 0) {
                    Calendar calendarLatest = Calendar.getInstance();
                    calendarLatest.setTimeInMillis(latestVideoWatchTime);

                    // Midnight at the start of the day on which the latest trial happened, which
                    // need not be the current day.
                    Calendar calendarToday = Calendar.getInstance();
                    calendarToday.set(Calendar.YEAR, calendarLatest.get(Calendar.YEAR));
                    calendarToday.set(Calendar.MONTH,  calendarLatest.get(Calendar.MONTH));
                    calendarToday.set(Calendar.DAY_OF_MONTH, calendarLatest.get(Calendar.DAY_OF_MONTH));
                    calendarToday.set(Calendar.HOUR_OF_DAY,0);
                    calendarToday.set(Calendar.MINUTE,0);
                    calendarToday.set(Calendar.SECOND,0);
                    calendarToday.set(Calendar.MILLISECOND,0);

                    // Midnight at the start of the day after the latest trial.
                    Calendar calendarTomorrow = Calendar.getInstance();
                    calendarTomorrow.set(Calendar.YEAR, calendarLatest.get(Calendar.YEAR));
                    calendarTomorrow.set(Calendar.MONTH, calendarLatest.get(Calendar.MONTH));
                    calendarTomorrow.set(Calendar.DAY_OF_MONTH, calendarLatest.get(Calendar.DAY_OF_MONTH));
                    calendarTomorrow.set(Calendar.HOUR_OF_DAY,0);
                    calendarTomorrow.set(Calendar.MINUTE,0);
                    calendarTomorrow.set(Calendar.SECOND,0);
                    calendarTomorrow.set(Calendar.MILLISECOND,0);
                    calendarTomorrow.add(Calendar.DAY_OF_MONTH,1);

                    Calendar calendarNow = Calendar.getInstance();

                    // The trial is refused only when now lies strictly between those two
                    // midnights, that is, on the same calendar day as the latest trial. Example: a
                    // trial at 10:00 on day D and a tap at 18:00 on D redirect to
                    // SubScribeActivity; a tap at 08:00 on D+1 falls after the window and reaches
                    // the player.
                    if (calendarNow.after(calendarToday) && calendarNow.before(calendarTomorrow)) {
                        ToastUtils.showLong(controller, "今天已试看完，请开通服务");
                        startActivity(new Intent(this, SubScribeActivity.class));
                        return;
                    }
                }

                // The trial opens the player with payState 0; this method only reads the stored
                // trial time and does not update it.
                Intent it = new Intent(this, RealPlayerActivity.class);
                it.putExtra("cameraInfo", cameraInfo);
                it.putExtra("payState", payState);
                startActivity(it);
            }

        }
        // 付费
        if (schoolParam.video_paytype == 1) {
             // Pay type 1 has no trial: an unpaid user sees a toast and is sent to the
             // subscription screen.
             if (payState == 1) {
                Intent it = new Intent(this, RealPlayerActivity.class);
                it.putExtra("cameraInfo", cameraInfo);
                it.putExtra("payState", payState);
                startActivity(it);
            } else {
                ToastUtils.showLong(controller, "视频直播为付费项目，请开通服务");
                startActivity(new Intent(this, SubScribeActivity.class));
            }
        }

        // 在园付费
        if (schoolParam.video_paytype == 3) {
            // For pay type 3 an unpaid user only sees a dialog, with no route to
            // SubScribeActivity.
            if (payState == 1) {
                Intent it = new Intent(this, RealPlayerActivity.class);
                it.putExtra("cameraInfo", cameraInfo);
                it.putExtra("payState", payState);
                startActivity(it);
            } else {
                AlertDialogTimeLimit limit = AlertDialogTimeLimit.newInstance(
                        "成长魔方提示",
                        "您尚未开通此服务\n\n请联系学校或班级负责人"
                );
                limit.show(getSupportFragmentManager(), AlertDialogTimeLimit.TAG);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subscribe_now:
                startActivity(new Intent(this, SubScribeActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Syncs the subscription row and the subscribe button with the pay type, payState and
     * payDetail; it is called after each successful payment response.
     */
    private void updateSubscribeState() {
        //免费
        if (DataHolder.getDataHolder().getSchoolParam().video_paytype == 0) {
            //隐藏
            rowNotForFree.setVisibility(View.GONE);
        }
        // 付费或计时付费
        else if (DataHolder.getDataHolder().getSchoolParam().video_paytype == 1
                || DataHolder.getDataHolder().getSchoolParam().video_paytype == 2) {
            // 付费
            if (payState == 1) {
                // Paid status without any detail yet leaves the labels and the button as they
                // were.
                if (payDetail != null) {
                    //续费
                    tvVideoRunState.setText(R.string.video_run_expire);
                    tvVideoRun.setText(payDetail.endDate);
                    tvVideoRun.setTextColor(ContextCompat.getColor(controller, R.color.red));

                    btnSubscribeNow.setBackgroundResource(R.mipmap.img_subscribe_continue);
                }
            } else {
                //开通
                tvVideoRunState.setText(R.string.video_run_status);
                tvVideoRun.setText(R.string.video_run_no);
                tvVideoRun.setTextColor(ContextCompat.getColor(controller, R.color.red));

                btnSubscribeNow.setBackgroundResource(R.mipmap.img_subscribe_now);
            }
            //显示
            if (rowNotForFree.getVisibility() != View.VISIBLE) {
                // Only changed when the row is not already visible.
                rowNotForFree.setVisibility(View.VISIBLE);
            }
        }
        // 在园付费
        else if (DataHolder.getDataHolder().getSchoolParam().video_paytype == 3) {
            // For type 3 the row is shown only to paid users, with the subscribe button hidden
            // when detail is present; unpaid users see no row at all.
            if (payState == 1) {
                if (payDetail != null) {
                    //续费
                    tvVideoRunState.setText(R.string.video_run_expire);
                    tvVideoRun.setText(payDetail.endDate);
                    tvVideoRun.setTextColor(ContextCompat.getColor(controller, R.color.red));

                    btnSubscribeNow.setVisibility(View.GONE);
                }
                //显示
                if (rowNotForFree.getVisibility() != View.VISIBLE) {
                    rowNotForFree.setVisibility(View.VISIBLE);
                }
            } else {
                //隐藏
                rowNotForFree.setVisibility(View.GONE);
            }
        }

        if("production".equals("jiaoyuju") || "production".equals("ruqing")
                || "production".equals("jiaxing")  || "production".equals("sxxat")) {// 仅部分定制版本可显示视频支付相关内容
            if (BuildConfig.VIDEO_PAY) {
                btnSubscribeNow.setVisibility(View.VISIBLE);
            } else {
                btnSubscribeNow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取已购时长接口
     */
    private void reqPayDetail() {
        // GET request carrying accountId, token and deviceId, as the other two requests do.
        ApiRequest.Builder<RespPayDetail> builder = new ApiRequest.Builder<>();
        builder.get().url("https://api.app-backend.example/v1/video/paydetail")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespPayDetail.class)
                .handler(new ApiHandler<RespPayDetail>() {
                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespPayDetail resp) {
                        // A response without paydetail resets payState to 0 and keeps any earlier
                        // payDetail; otherwise payState takes the server's state value.
                        if (resp != null && resp.paydetail != null) {
                            payState = resp.state;
                            payDetail = resp.paydetail;
                        } else {
                            payState = 0;
                        }
                        // Runs after both outcomes above but not on error; on error a short toast
                        // shows the message and the row stays as it was.
                        updateSubscribeState();
                    }
                });
        controller.addRequest(builder.build());
    }

    /**
     * 广告位接口
     */
    private void reqAd() {
        ApiRequest.Builder<RespAd> builder = new ApiRequest.Builder<RespAd>();
        builder.get().url("https://api.app-backend.example/v1/video/ad")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespAd.class)
                .handler(new ApiHandler<RespAd>() {
                    @Override
                    protected void onError(int code, String error) {
                        LogUtils.e(error);
                    }

                    @Override
                    public void onResponse(RespAd resp) {
                        // An empty or missing ad list leaves the banner untouched.
                        if (resp == null || resp.ad == null || resp.ad.isEmpty()) {
                            return;
                        }

                        // Stopping before replacing the ads and starting again restarts rotation
                        // on the new list.
                        advImgViewPager.stopPlay();
                        advImgViewPager.setAdvs(resp.ad);
                        advImgViewPager.startPlay();
                    }
                });
        controller.addRequest(builder.build());
    }

    /**
     * 获取摄像头列表
     */
    private void reqCameraList() {
        ApiRequest.Builder<RespCameraList> builder = new ApiRequest.Builder<RespCameraList>();
        builder.get().url("https://api.app-backend.example/v1/video/cameralist")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespCameraList.class)
                .handler(new ApiHandler<RespCameraList>() {
                    @Override
                    protected void onError(int code, String error) {
                        LogUtils.d(error);
                    }

                    @Override
                    public void onResponse(RespCameraList response) {
                        if (response == null) {
                            return;
                        }

                        List<CameraInfo> cameras = response.getCameras();
                        // A null or empty camera list keeps the previous entries rather than
                        // clearing the view.
                        if (cameras != null && !cameras.isEmpty()) {
                            cameraInfos.clear();
                            cameraInfos.addAll(cameras);
                            cameraInfoAdapter.notifyDataSetChanged();
                        }
                    }
                });
        controller.addRequest(builder.build());
    }

    @Override
    public void onAdvItemClick(Adv adv) {
        // Ads without a link are ignored; otherwise the link opens in the in-app browser with the
        // ad name as the title.
        if (adv == null || TextUtils.isEmpty(adv.link)) return;

        Intent intent = new Intent(controller, BrowserActivity.class);
        intent.putExtra("key_title", adv.name);
        intent.putExtra("key_url", adv.link);
        startActivity(intent);
    }
}
