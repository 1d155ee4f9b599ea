package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bolts.Continuation;
import bolts.Task;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Camera;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.entity.TimeRange;
import cn.talvozo.android.parent.api.resp.CameraListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.ActivityStackManager;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.CameraEditEvent;
import cn.talvozo.android.parent.event.CameraInfoEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.adapter.CameraGridAdapter;

import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class VideoGrideActivity extends ToolbarBaseActivity {
    /**
     * Access modes compared with mCanPlay; CANPLAY (0) is the default and takes the time-range
     * path at the end of the click handler.
     */
    private static final int CANPLAY = 0;
    private static final int CANNOTPLAY_NOTPAY = 1;
    private static final int CANNOTPLAY_PROXYPAY = 2;
    private static final int CANNOTPLAY_TRAIL = 3;
    /**
     * Not assigned in this class, yet onCreate, onResume and onEvent all use it.
     */
    GridView gv;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_grid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.school_video);
        // The extra must hold an integer string; its value selects one of the four modes above.
        mCanPlay = Integer.parseInt(getIntent().getStringExtra("canplay"));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                final Camera camera = (Camera) gv.getAdapter().getItem(i);

                // The state is set to 1 on the object the adapter returned, before any mode check,
                // so every player URL built below carries state=1.
                if (camera.getState() != 1) {
                    camera.setState(1);
                }

                // Unpaid mode: the positive button opens the subscription route and finishes both
                // this screen and VideoListActivity from the activity stack; the negative button
                // only closes the dialog.
                if (mCanPlay == CANNOTPLAY_NOTPAY) {
                    new AlertDialog.Builder(VideoGrideActivity.this)
                            .setTitle(R.string.tip_title)
                            .setMessage("视频服务未开通\n是否现在开通视频服务？")
                            .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Routers.open(VideoGrideActivity.this, "mfdev://videosubscribe");
                                    VideoGrideActivity.this.finish();
                                    ActivityStackManager.getInstance().finishActivity(VideoListActivity.class);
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
                    new AlertDialog.Builder(VideoGrideActivity.this)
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
                    if (trailToday()) {
                        new AlertDialog.Builder(VideoGrideActivity.this)
                                .setTitle(R.string.tip_title)
                                .setMessage("今日已试看完毕\n是否现在开通视频服务？")
                                .setPositiveButton(R.string.goto_pay, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Routers.open(VideoGrideActivity.this, "mfdev://videosubscribe");
                                        VideoGrideActivity.this.finish();
                                        ActivityStackManager.getInstance().finishActivity(VideoListActivity.class);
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
                    } else {
                        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
                        // Trial length is read from the school settings, or is 10 when no settings
                        // are stored; it is passed to the player as trail_long.
                        long timeout = schoolSettings != null ? schoolSettings.getVideo_trylong() : 10;
                        String infoBase64 = AbstractApp.toBase64(camera.getInfo());
                        // info and ezopen are Base64-encoded and name is URI-encoded before they
                        // go into the url; serial and no are inserted unencoded.
                        String url = String.format(Locale.getDefault(), "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&trail=%s&&trail_long=%d&&ezopen=%s&gb=%d",
                                camera.getSerial(), camera.getNo(), infoBase64, Uri.encode(camera.getName()), camera.getState(),
                                true, timeout,
                                AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                        // This path returns without the server refetch, so the camera's viewing
                        // time ranges are neither checked nor passed to the player in trial mode.
                        Routers.open(getApplicationContext(), url);
                        // Sticky, so a subscriber that registers after the player screen starts
                        // still receives this camera.
                        EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                        return;
                    }
                }

                //该视频是否能播放
                Task.forResult("").continueWith(new Continuation<String, List<Camera>>() {
                    @Override
                    public List<Camera> then(Task<String> task) throws Exception {
                        // Runs on Task.BACKGROUND_EXECUTOR, so the blocking execute() stays off
                        // the UI thread; it fetches the cameralist, not the grid list, to read the
                        // tapped camera's current limits.
                        final String accountid = AppConfig.getInstance().getAccountId();
                        final String token = AppConfig.getInstance().getToken();
                        final String code = AppConfig.getInstance().getDeviceId();

                        Call<CameraListResp> call = ServiceFactory.getVideoService().cameralist(accountid, token, code);
                        Response<CameraListResp> listResponse = call.execute();
                        if (listResponse.isSuccessful()) {
                            CameraListResp list = listResponse.body();
                            if (list.isSuccessful()) {
                                return list.getCameras();
                            }
                        }
                        // Any HTTP or API failure throws here, which faults the task so the next
                        // step falls back to the tapped camera.
                        throw new Exception("");
                    }
                }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<Camera>, Void>() {
                    // Runs on Task.UI_THREAD_EXECUTOR because it shows dialogs and opens the
                    // player; continueWith calls it even when the previous step faulted.
                    @Override
                    public Void then(Task<List<Camera>> task) throws Exception {
                        // Falls back to the tapped camera when the refetch failed, which leaves
                        // the result null, or when no returned camera has the same id.
                        Camera _camera = camera;
                        if (task.isCompleted() && task.getResult() != null) {
                            for (Camera _data : task.getResult()) {
                                if (TextUtils.equals(_data.getId(), camera.getId())) {
                                    _camera = _data;
                                    break;
                                }
                            }
                        }

                        // Only the limits come from the refetched camera; the URL fields below
                        // still come from the tapped one.
                        List<TimeRange> timeRanges = _camera.getLimit();
                        // A null or empty list means no restriction, so control goes straight to
                        // the plain player URL.
                        if (timeRanges == null || timeRanges.isEmpty()) {

                        } else {
                            // Playing is allowed if at least one range reports isShoot() as true;
                            // for example, ranges [false, true] allow it, while [false, false]
                            // lead to the dialog listing all ranges.
                            boolean canPlay = false;
                            for (TimeRange timeRange : timeRanges) {
                                if (timeRange.isShoot()) {
                                    canPlay = true;
                                    break;
                                }
                            }
                            if (!canPlay) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("视频观看时段").append("\n");
                                for (TimeRange timeRange : timeRanges) {
                                    builder.append(timeRange.toString()).append("\n");
                                }
                                // Every line ends with a newline, so this removes the final one;
                                // the list has at least one range here, so the builder is never
                                // empty.
                                builder.deleteCharAt(builder.length() - 1);
                                AlertDialog dialog = new AlertDialog.Builder(VideoGrideActivity.this)
                                        .setTitle(R.string.tip_title)
                                        .setMessage(builder.toString())
                                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create();
                                dialog.show();
                                // Returning null ends the chain without opening the player.
                                return null;
                            }
                        }

                        // With ranges, the player receives them as a Gson JSON array in timerange;
                        // without ranges, the URL leaves timerange out.
                        if (timeRanges != null && !timeRanges.isEmpty()) {
                            String infoBase64 = AbstractApp.toBase64(camera.getInfo());
                            String url = String.format(Locale.getDefault(), "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&timerange=%s&&ezopen=%s&gb=%d",
                                    camera.getSerial(), camera.getNo(), infoBase64, Uri.encode(camera.getName()), camera.getState(), new Gson().toJson(timeRanges)
                                    , AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                            Routers.open(getApplicationContext(), url);
                            EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                        } else {
                            String infoBase64 = AbstractApp.toBase64(camera.getInfo());
                            String url = String.format(Locale.getDefault(), "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&ezopen=%s&gb=%d",
                                    camera.getSerial(), camera.getNo(), infoBase64, Uri.encode(camera.getName()), camera.getState()
                                    , AbstractApp.toBase64(camera.getEzopen()), camera.isGb() ? 1 : 0);
                            Routers.open(getApplicationContext(), url);
                            EventBus.getDefault().postSticky(new CameraInfoEvent(camera));
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
        // Initial grid load: a successful cameralist_master_grid response replaces the adapter; on
        // failure the grid stays empty and DefaultExceptionHandler handles the error.
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String code = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getVideoService().cameralist_master_grid(accountId, token, code)
                .enqueue(new ApiCallback<CameraListResp>() {
                    @Override
                    public void onSuccess(CameraListResp cameraListResp) {
                        CameraGridAdapter adapter = new CameraGridAdapter(cameraListResp.getCameras());
                        gv.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<CameraListResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Starts as CANPLAY at construction and holds 0 until onCreate parses the extra.
     */
    private int mCanPlay = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the cells when the screen returns, for example after a tapped camera's state was
        // set to 1; before the first load the adapter is null, so nothing happens.
        CameraGridAdapter adapter = (CameraGridAdapter) gv.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 今日是否已试看
     */
    private boolean trailToday() {
        // A stored value of 0 means no watch time was saved, which counts as not watched today.
        long start = AppConfig.getInstance().getLatestVideoWatchTime();
        if (start != 0) {
            Calendar t1 = Calendar.getInstance();
            t1.setTimeInMillis(start);
            //开始时间
            Calendar start_date = Calendar.getInstance();
            // start_date is midnight at the start of the stored time's day; it starts from a fresh
            // Calendar, so only the year, month and date come from the stored time and every
            // smaller field is zeroed.
            start_date.set(Calendar.YEAR, t1.get(Calendar.YEAR));
            start_date.set(Calendar.MONTH, t1.get(Calendar.MONTH));
            start_date.set(Calendar.DATE, t1.get(Calendar.DATE));
            start_date.set(Calendar.HOUR_OF_DAY, 0);
            start_date.set(Calendar.MINUTE, 0);
            start_date.set(Calendar.SECOND, 0);
            start_date.set(Calendar.MILLISECOND, 0);
            //结束时间
            Calendar end_date = Calendar.getInstance();
            end_date.set(Calendar.YEAR, t1.get(Calendar.YEAR));
            end_date.set(Calendar.MONTH, t1.get(Calendar.MONTH));
            end_date.set(Calendar.DATE, t1.get(Calendar.DATE));
            end_date.set(Calendar.HOUR_OF_DAY, 0);
            end_date.set(Calendar.MINUTE, 0);
            end_date.set(Calendar.SECOND, 0);
            end_date.set(Calendar.MILLISECOND, 0);
            // end_date becomes the next midnight; add rolls over month and year ends, so 31
            // December becomes 1 January.
            end_date.add(Calendar.DATE, 1);
            Calendar t2 = Calendar.getInstance();
            // Example: a last watch at 15:00 on a given day gives the range from 00:00 that day to
            // 00:00 the next day; a tap at 20:00 that day returns true, and one at 08:00 the next
            // day returns false. Both comparisons are strict, so an instant exactly at either
            // midnight falls outside.
            return t2.after(start_date) && t2.before(end_date);
        }
        return false;
    }

    /**
     * 编辑摄像头
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CameraEditEvent event) {
        // Reloads the grid on the main thread with the same request and handling as onCreate, so
        // edited camera details replace the old adapter.
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String code = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getVideoService().cameralist_master_grid(accountId, token, code)
                .enqueue(new ApiCallback<CameraListResp>() {
                    @Override
                    public void onSuccess(CameraListResp cameraListResp) {
                        CameraGridAdapter adapter = new CameraGridAdapter(cameraListResp.getCameras());
                        gv.setAdapter(adapter);
                    }

                    @Override
                    public void onFailure(Call<CameraListResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }
}
