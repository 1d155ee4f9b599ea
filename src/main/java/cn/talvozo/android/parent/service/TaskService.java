/*
 * Background service that runs two network tasks on request: checking for an app update and
 * fetching the launch-screen ad. The static starters queue an intent with an action, and
 * onHandleIntent routes each action to its handler on the worker thread. The update check posts
 * the server's version on EventBus. The ad check downloads the first ad's image to local storage
 * and records it in AppConfig.
 */
package cn.talvozo.android.parent.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.LaunchAd;
import cn.talvozo.android.parent.api.resp.LaunchAdResp;
import cn.talvozo.android.parent.api.resp.VersionInfoResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.LaunchAdExt;
import cn.talvozo.android.parent.event.VersionEvent;
import cn.talvozo.android.parent.utils.MyPathUtils;

import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 任务的intentservice
 */
public class TaskService extends IntentService {

    private static final String ACTION_PREFIX = "cn.talvozo.android.parent.";
    private static final String ACTION_CHECK_UPDATE = ACTION_PREFIX + "ACTION_CHECK_UPDATE";
    private static final String ACTION_CHECK_OPEN_AD = ACTION_PREFIX + "ACTION_CHECK_OPEN_AD";
    private static final String EXTRA_SHOW = "show";
    public static final String TAG = "TaskService";

    /**
     * The show flag travels in the intent and is copied unchanged into the posted VersionEvent.
     */
    public static void check_update(boolean show) {
        Intent i = new Intent(AbstractApp.getContext(), TaskService.class);
        i.setAction(ACTION_CHECK_UPDATE);
        i.putExtra(EXTRA_SHOW, show);
        AbstractApp.getContext().startService(i);
    }

    public static void check_openad() {
        Intent i = new Intent(AbstractApp.getContext(), TaskService.class);
        i.setAction(ACTION_CHECK_OPEN_AD);
        AbstractApp.getContext().startService(i);
    }

    public TaskService() {
        super("checkupdate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (TextUtils.equals(action, ACTION_CHECK_UPDATE)) {
                    // A missing extra defaults to false.
                    handleCheckUpdate(intent.getBooleanExtra(EXTRA_SHOW, false));
                }
                if (TextUtils.equals(action, ACTION_CHECK_OPEN_AD)) {
                    handleCheckOpenAd();
                }
            }
        }
    }

    private void handleCheckOpenAd() {
        // Skipped when logged out, because the request needs the account id, token and device id.
        if (!AppConfig.getInstance().isLogin()) {
            return;
        }
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        try {
            // Runs synchronously, which is allowed because onHandleIntent executes off the main
            // thread.
            Response<LaunchAdResp> response = ServiceFactory.getCommonService().ad_screen(accountId, token, deviceId).execute();
            if (response.isSuccessful()) {
                LaunchAdResp adResp = response.body();
                if (adResp.isSuccessful()) {
                    List<LaunchAd> ads = adResp.getAd();
                    if (ads != null && !ads.isEmpty()) {
                        // Only the first ad in the list is used.
                        LaunchAd ad = ads.get(0);
                        // The file name is the MD5 of the image URL, so one URL always maps to one
                        // file; two checks returning the same logo write the same path.
                        String logo = EncryptUtils.encryptMD5ToString(ad.getLogo());
                        String path = MyPathUtils.getInstance().getAdPath() + "/" + logo + ".jpeg";
                        boolean download_success = download(ad.getLogo(), path);
                        // AppConfig is updated only after the image is on disk, so a failed
                        // download leaves the earlier ad settings unchanged.
                        if (download_success) {
                            AppConfig.getInstance().setOpenAd(true).setLaunchAd(new LaunchAdExt(ad, path));
                        }
                    } else {
                        // An empty or missing ad list turns the launch ad off.
                        AppConfig.getInstance().setOpenAd(false);
                    }
                } else {
                    // Only error code 1 turns the ad off; any other error keeps the current
                    // setting.
                    if (adResp.getError() == 1) {
                        AppConfig.getInstance().setOpenAd(false);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only after the whole body has been written to filePath. An unsuccessful
     * response or an I/O error returns false and may leave an empty or partial file.
     */
    private boolean download(String url, String filePath) {
        try {
            Response<ResponseBody> response = ServiceFactory.getCommonService().download(url).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // Replaces any existing file at the path before writing.
                FileUtils.createFileByDeleteOldFile(filePath);
                File file = new File(filePath);
                byte[] buf = new byte[4096];
                int len;
                InputStream inputStream = body.byteStream();
                OutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                    outputStream.flush();
                } finally {
                    // The input stream is closed first and the output stream in an inner finally,
                    // so the file is closed even if closing the input throws.
                    try {
                        inputStream.close();
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleCheckUpdate(boolean show) {
        String accountID = AppConfig.getInstance().getAccountId();
        String deviceID = AppConfig.getInstance().getDeviceId();
        try {
            // Runs synchronously with the account and device ids. An I/O failure is only printed,
            // so no event is posted.
            Response<VersionInfoResp> response = ServiceFactory.getCommonService().version_info(accountID, deviceID).execute();
            if (response.isSuccessful()) {
                VersionInfoResp result = response.body();
                Log.e(TAG, "handleCheckUpdate: " + result);
                if (result.isSuccessful()) {
                    // Posted only when the body is marked successful; otherwise no event is sent
                    // for this check.
                    EventBus.getDefault().post(new VersionEvent(result.getVersion(), show));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
