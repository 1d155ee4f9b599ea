package cn.talvozo.android.parent.hx.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.app.PendingIntent;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.hx.model.MyHXSDKHelper;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of the chat (Easemob) SDK: the screens in front, which see new messages
 * themselves, and the notifier that tells of a new message while none is.
 */
public abstract class HXSDKHelper {

    private static HXSDKHelper instance;

    protected final List<Activity> activities = new ArrayList<>();
    private final HXNotifier notifier = new HXNotifier();

    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new MyHXSDKHelper();
        }
        return instance;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    /**
     * Shows one notification for new chat messages while no screen that lists them is in front;
     * reset() takes it away.
     */
    public class HXNotifier {

        private static final int NOTIFY_ID = 0x4858;

        public void onNewMsg(EMMessage message) {
            if (!activities.isEmpty()) {
                return;
            }
            Context context = AppController.getController();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("您有新的消息")
                    .setAutoCancel(true);
            if (launch != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(NOTIFY_ID, builder.build());
            }
        }

        public void reset() {
            NotificationManager nm = (NotificationManager) AppController.getController().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(NOTIFY_ID);
            }
        }
    }
}
