/*
 * Handles push broadcasts of two kinds, selected by the integer "action" extra. For 10001 it
 * parses the JSON payload into a Notify and either stores it or bumps the unread count of the
 * stored record with the same objid. It then broadcasts ACTION_NEW_NOTIFY when the app is in the
 * foreground, or otherwise posts a system notification unless silent mode is on. For 10002 it
 * saves the new client id in AppConfig and, when logged in, sends it to the server through the
 * shared request queue.
 */
package cn.talvozo.android.parent.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.entity.Notify;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.LogUtils;

import com.google.gson.Gson;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息接收器
 */
public class GetuiPushReceiver extends BroadcastReceiver {
    /**
     * Captured when the receiver is constructed, unlike config, which is read fresh on each
     * broadcast.
     */
    protected AppController controller = AppController.getController();
    // Set in onReceive: a host may construct manifest receivers before the application's onCreate.
    protected AppConfig config;

    @Override
    public void onReceive(Context context, Intent intent) {
        config = AppConfig.getInstance();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            // Any other action value matches no case and does nothing.
            switch (bundle.getInt("action")) {
                case 10001:
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset, then mapped
                        // onto Notify by Gson.
                        String data = new String(payload);
                        Gson gson = new Gson();
                        Notify notify = gson.fromJson(data, Notify.class);
                        if (notify.getType() == 98) {
                            // 类型98的消息不做处理
                            break;
                        }
                        // Records are keyed by objid. The first arrival is saved with one unread,
                        // and a repeat updates the stored row instead of adding a second one.
                        List<Notify> notifies = DataSupport.where("objid=?", notify.getObjid()).find(Notify.class);
                        if (notifies == null || notifies.isEmpty()) {
                            notify.setUnreaded(1);
                            // If saving fails, the method stops here, so no broadcast or
                            // notification is raised for a message that was not stored.
                            if (!notify.save()) {
                                break;
                            }
                        } else {
                            // 更新数据
                            Notify tmp = notifies.get(0);
                            // The increment starts from the stored count, so a record holding 2
                            // unread becomes 3. The row with tmp's id is then updated from notify.
                            notify.setUnreaded(tmp.getUnreaded() + 1);
                            notify.update(tmp.getId());
                        }
                        String title = notify.getTitle();
                        // A title sent by the server is used as is; only an empty one is replaced
                        // by a label chosen from the notify type.
                        if (TextUtils.isEmpty(title)) {
                            switch (notify.getType()) {
                                case Constant.NOTIFY_SYS:
                                    title = "系统通知";
                                    break;
                                case Constant.NOTIFY_SCHOOL:
                                    title = "学校通知";
                                    break;
                                case Constant.NOTIFY_CLASS:
                                    title = "班级通知";
                                    break;
                                default:
                                    title = "成长魔方";
                                    break;
                            }
                        }

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        boolean isSilent = false;
                        // Silent mode stays off unless the preference has been stored. It only
                        // suppresses the system notification below, not the in-app broadcast.
                        if (sp.contains(context.getString(R.string.key_silent))) {
                            isSilent = sp.getBoolean(context.getString(R.string.key_silent), false);
                        }
                        // 发出新信息的广播
                        if (BaseUtil.isAppOnForeground(context)) {
                            Intent ii = new Intent("cn.talvozo.android.parent.action.ACTION_NEW_NOTIFY");
                            context.sendBroadcast(ii);
                        } else if (!isSilent) {
                            NotificationManagerCompat nm = NotificationManagerCompat.from(context);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                            builder.setContentTitle(title)
                                    .setContentText(notify.getInfo())
                                    .setContentIntent(getDefalutIntent(context, 134217744))
                                    .setTicker(title)
                                    .setWhen(System.currentTimeMillis())
                                    // 设置为高优先级
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setOngoing(false)
                                    .setAutoCancel(true)
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setSmallIcon(R.drawable.push);
                            // Uses the fixed id 0, so each new message replaces the previous
                            // notification with that id instead of stacking.
                            nm.notify(0, builder.build());
                        }
                    }
                    break;

                case 10002:
                    String cid = bundle.getString("clientid");
                    // The id is saved before the login check, so it is kept locally even when the
                    // upload is skipped.
                    config.setClientId(cid);
                    reqUpdateClientId(cid);
                    break;
            }
        }
    }

    /**
     * 更新客户ID到服务端
     */
    private void reqUpdateClientId(String cid) {
        // Without a login nothing is sent. Otherwise the request is queued on the AppController
        // and this returns at once; failure and success are only logged.
        if (controller.login) {
            ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>();
            builder.post()
                    .url("https://api.app.example/v1/updateclientid")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", config.getToken())
                    .addParams("deviceId", config.getDeviceId())
                    .addParams("clientId", cid)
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
                    });
            AppController.getController().addRequest(builder.build());
        }
    }

    /**
     * Builds a PendingIntent that starts the app's own launch activity with the given flags, so
     * tapping the notification opens the app.
     */
    private PendingIntent getDefalutIntent(Context context, int flags) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
