/*
 * Serves as the common base for the app's activities. It records each instance in
 * ActivitiesManager from create to destroy, and offers a typed view lookup and navigation helpers.
 * Between onResume and onPause it listens for two kinds of broadcast. A new-version broadcast
 * compares the server's version number with the installed version code and may offer a download
 * dialog. A conflict or account-removed broadcast clears stored config and Notify rows, closes the
 * tracked activities and opens the login screen.
 */
package cn.talvozo.android.parent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.talvozo.android.parent.BuildConfig;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.resp.RespVersion;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.entity.Notify;
import cn.talvozo.android.parent.hx.controller.HXSDKHelper;
import cn.talvozo.android.parent.service.DownloadService;
import cn.talvozo.android.parent.utils.ActivitiesManager;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.PackageUtils;
import cn.talvozo.android.parent.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * App-wide singletons that subclasses use, e.g. for login state, credentials and queuing
     * requests.
     */
    protected AppController controller = AppController.getController();
    protected AppConfig config = AppConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and popped in onDestroy, so the manager's list follows the live instances.
        ActivitiesManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the chat notifier whenever a screen comes to the front.
        HXSDKHelper.getInstance().getNotifier().reset();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.talvozo.android.parent.action.ACTION_NEW_VERSION");
        // Each onResume registers both receivers and the matching onPause unregisters them,
        // keeping the calls balanced across repeated pause and resume.
        registerReceiver(versionReceiver, intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.talvozo.android.parent.action.ACTION_HX_CONNECTION_CONFLICT");
        filter.addAction("cn.talvozo.android.parent.action.ACTION_HX_CURRENT_ACCOUNTREMOVED");
        registerReceiver(receiverHxConnection, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(versionReceiver);
        unregisterReceiver(receiverHxConnection);
    }

    @Override
    protected void onDestroy() {
        ActivitiesManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    private BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                if (action.equalsIgnoreCase("cn.talvozo.android.parent.action.ACTION_NEW_VERSION")) {
                    // Expects a Parcelable version under key_version; key_bool asks for a toast
                    // when no update is offered.
                    final RespVersion.Version version = intent.getParcelableExtra("key_version");
                    boolean showToast = intent.getBooleanExtra("key_bool", false);
                    // version_no is parsed as an integer string; e.g. server "12" against local
                    // code 11 goes on to the dialog, while against 12 or 13 it returns.
                    int versionCodeWeb = Integer.valueOf(version.getVersion_no());
                    int versionCodeLocal = PackageUtils.getPackageVersionCode(context);
                    // With CHECK_UPDATE off, the build never offers an update and answers as if it
                    // were already current.
                    if (!BuildConfig.CHECK_UPDATE) {
                        if (showToast) {
                            Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    if (versionCodeWeb <= versionCodeLocal) {
                        if (showToast) {
                            Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }


                    // The dialog cannot be cancelled, so the user must pick one of the buttons;
                    // update hands the version to DownloadService and shows a toast, while cancel
                    // only closes the dialog.
                    new AlertDialog.Builder(context)
                            .setIcon(R.mipmap.ic_launcher)
                            .setTitle("发现新版本")
                            .setMessage("更新内容:\n" + version.getVersion_info())
                            .setCancelable(false)
                            .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadService.startService(getApplicationContext(), version);
                                    Toast.makeText(getApplicationContext(), "正在后台下载更新", Toast.LENGTH_LONG).show();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
            }
        }
    };

    private BroadcastReceiver receiverHxConnection = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // Both actions lead to the same sign-out: clear config, delete every stored Notify
            // row, close the tracked activities and start LoginActivity; only the toast text
            // differs.
            if (action.equalsIgnoreCase("cn.talvozo.android.parent.action.ACTION_HX_CONNECTION_CONFLICT")) {
                ToastUtils.showShort(context, "已在其他地方登录，被迫下线");
                AppConfig.getInstance().clearAll();
                DataSupport.deleteAll(Notify.class);
                ActivitiesManager.getInstance().closeAllActivity();
                context.startActivity(new Intent(context, LoginActivity.class));
            } else if (action.equalsIgnoreCase("cn.talvozo.android.parent.action.ACTION_HX_CURRENT_ACCOUNTREMOVED")) {
                ToastUtils.showShort(context, "账户被删除");
                AppConfig.getInstance().clearAll();
                DataSupport.deleteAll(Notify.class);
                ActivitiesManager.getInstance().closeAllActivity();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
    };

    /**
     * The result type is inferred from the assignment target, e.g. TextView tv = $(id), and
     * BaseUtil.cast converts the found view to it.
     */
    protected <T> T $(int viewId) {
        View v = findViewById(viewId);
        return BaseUtil.cast(v);
    }

    protected void go(Class<? extends Activity> activityClass) {
        go(activityClass, null);
    }

    /**
     * With null args the activity starts with no extras.
     */
    protected void go(Class<? extends Activity> activityClass, Bundle args) {
        Intent intent = new Intent(this, activityClass);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }

    protected void goForResult(Class<? extends Activity> activityClass, int requestCode) {
        goForResult(activityClass, null, requestCode);
    }

    /**
     * Same as go, but the result comes back to onActivityResult under requestCode.
     */
    protected void goForResult(Class<? extends Activity> activityClass, Bundle args, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the target and then finishes this activity, so back does not return here.
     */
    protected void close(Class<? extends Activity> activityClass) {
        go(activityClass);
        finish();
    }
}
