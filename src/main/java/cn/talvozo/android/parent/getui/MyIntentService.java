/*
 * Receives push callbacks from the Getui SDK and acts on two of them. When a client id is
 * assigned, it sends that id to the server along with the account id, token and device id from
 * AppConfig. When a pass-through message arrives, it parses the payload as JSON into a PushNotice,
 * saves class, school and system notices to the default Realm, posts an event for every notice,
 * and shows a notification that opens the app. The remaining callbacks do nothing.
 */
package cn.talvozo.android.parent.getui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.entity.PushNotice;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.PushNoticeEvent;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.realm.Realm;

import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class MyIntentService extends GTIntentService {

	/**
	 * 将个推分配的 clientid 上传到服务器。
	 *
	 * @param context  上下文
	 * @param clientid clientid在初始化个推时,由个推SDK分配
	 */
	@Override
	public void onReceiveClientId(Context context, String clientid) {
		String id = AppConfig.getInstance().getAccountId();
		String token = AppConfig.getInstance().getToken();
		String device = AppConfig.getInstance().getDeviceId();
		try {
			// execute() blocks the calling thread until the server replies. Success is logged only
			// when both the HTTP status and the response body report success; any other result is
			// dropped without a log.
			Response<BaseResp> useridResponse = ServiceFactory.getCommonService().updateclientid(id, token, device, clientid).execute();
			if (useridResponse.isSuccessful()) {
				if (useridResponse.body().isSuccessful()) {
					Logger.i("clientid upload ok.");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Network failures are printed and also sent to Bugly as a caught exception.
			CrashReport.postCatchedException(e);
		}
	}

	/**
	 * 接收透传消息, 保存后发出事件并显示通知
	 *
	 * @param context 上下文
	 * @param message 透传消息
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage message) {
		byte[] payload = message.getPayload();
		if (payload != null) {
			// The bytes are decoded with the platform default charset.
			String temp = new String(payload);

			Gson gson = ServiceFactory.getGson();
			final PushNotice pm = gson.fromJson(temp, PushNotice.class);

			if (pm.getType() == PushNotice.PUSH_CLASS || pm.getType() == PushNotice.PUSH_SCHOOL || pm.getType() == PushNotice.PUSH_SYS) {
				// Opens a Realm instance for this thread; it is closed right after the
				// transaction.
				final Realm realm = Realm.getDefaultInstance();
				realm.executeTransaction(new Realm.Transaction() {
					@Override
					public void execute(Realm realm) {
						// Each saved notice gets a new random UUID, so a repeated delivery is
						// stored again under a different id.
						pm.setUuid(UUID.randomUUID().toString());
						realm.copyToRealmOrUpdate(pm);
					}
				});
				realm.close();
			}

			// Posted for every parsed notice, including types that were not saved.
			EventBus.getDefault().post(new PushNoticeEvent(pm));

			NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentTitle(pm.getTitle()).setContentText(pm.getInfo())
					.setContentIntent(getLaunchIntent(context))
					.setTicker(pm.getTypename())
					.setWhen(System.currentTimeMillis())
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setOngoing(false)
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.mipmap.push);

			Notification notification = builder.build();
			// The notification id is fixed, so each new notice replaces the previous one in the
			// tray instead of adding another.
			manager.notify(4660, notification);
		}

	}

	private PendingIntent getLaunchIntent(Context context) {
		String packageName = context.getPackageName();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all notices. It
		// only launches the app and carries no notice data.
		return PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * This callback and the ones below are empty overrides, so their events are ignored.
	 */
	@Override
	public void onReceiveOnlineState(Context context, boolean online) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {

	}
}
