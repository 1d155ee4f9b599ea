/*
 * Base for the app's screens. onCreate runs the prepareContentView hook before the platform's
 * onCreate, then registers with EventBus, sets the layout that contentViewLayoutRes returns, binds
 * views, tints the status bar, adds the activity to ActivityStackManager and makes it the IM
 * link-close listener. onDestroy undoes the EventBus and stack registrations. Every live instance
 * receives VersionEvent, and only the one on top of the stack shows the update dialog. showLoading
 * and hideLoading share one lazily built progress dialog.
 */
package cn.talvozo.android.parent.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.VersionInfo;
import cn.talvozo.android.parent.app.ActivityStackManager;
import cn.talvozo.android.parent.app.BugFix;
import cn.talvozo.android.parent.event.VersionEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.listener.ImLinkCloseListener;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：基类Activity</p>
 * 需要继承的一些初始化都在这里完成
 */
public abstract class BaseActivity extends AppCompatActivity implements ImLinkCloseListener {

    /**
     * Null until showLoading first needs it, and set back to null by hideLoading after a dismiss.
     */
    private ProgressDialog mPd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so subclasses can set window flags here
        // (GuideActivity makes the window fullscreen) before any content exists.
        prepareContentView();
        super.onCreate(savedInstanceState);
        // Registration is required because this class has a @Subscribe method. It stays in force
        // until onDestroy.
        EventBus.getDefault().register(this);
        setContentView(contentViewLayoutRes());
        // Binding happens after the layout is set, so subclass @BindView fields are filled once
        // super.onCreate returns. That is why subclasses can use their views right after calling
        // it.
        ButterKnife.bind(this);
        BugFix.fixFocusedViewLeak(getApplication());

        // Tints the status bar at alpha 128. On Lollipop and above, the block below also sets the
        // window's status bar color to the same color directly.
        StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.light_blue), 128);

        ActivityStackManager.getInstance().addActivity(this);
        // Each activity sets itself as the listener here and again in onResume, so the activity
        // the user returns to takes the slot back from any other activity.
        IMClientManager.getInstance(getApplicationContext()).getBaseEventListener().setImLinkCloseListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.light_blue));
        }

    }

    /**
     * Priority 10 places this handler ahead of lower-priority subscribers on the same thread mode.
     * It runs on the main thread because it builds a dialog.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onVersionEvent(VersionEvent versionEvent) {
        final VersionInfo info = versionEvent.getVersionInfo();
        // version_no must be a decimal integer string, or parseInt throws NumberFormatException.
        int versionNo = Integer.parseInt(info.getVersion_no());
        int appVersionCode = AppUtils.getAppVersionCode(getApplicationContext());
        // For example, a server version 12 against an installed version code 11 prompts the user.
        // A server version of 11 or less falls to the else branch.
        if (versionNo > appVersionCode) {
            // Every registered activity receives this event, so only the one on top shows the
            // dialog. That keeps it to one dialog.
            if (ActivityUtils.getTopActivity() != this) {
                return;
            }
            // The splash and login screens never prompt, even when they are on top.
            if (this instanceof SplashActivity || this instanceof LoginActivity) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_new_version)
                    .setMessage(info.getVersion_info())
                    .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            gotoMarket(AppUtils.getAppPackageName(getApplicationContext()));
                        }
                    })
                    .setCancelable(false);
            // A version_force of 0 adds a "later" button. Any other value leaves only the update
            // button, so the user cannot close the dialog without going to the store.
            if (info.getVersion_force() == 0) {
                builder.setNegativeButton(R.string.remind_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.create().show();
        } else {
            // An up-to-date check shows a toast only when the event asks for one. Otherwise it
            // stays silent.
            if (versionEvent.isShowFinishTip()) {
                ToastUtils.showShortToast("目前是最新版本");
            }
        }
    }

    private void gotoMarket(String packageName) {
        // Opens the store's details page for this package. If no app handles the market scheme,
        // startActivity throws, and the catch below only prints the error.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the intent is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Utils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default. Subclasses override it to change the window before content is set.
     */
    protected void prepareContentView() {
    }

    @LayoutRes
    protected abstract int contentViewLayoutRes();

    @Override
    protected void onResume() {
        super.onResume();
        // The resumed activity takes over as the IM link-close listener.
        IMClientManager.getInstance(getApplicationContext()).getBaseEventListener().setImLinkCloseListener(this);
    }

    @Override
    protected void onDestroy() {
        // Must match the register call in onCreate. If a destroyed activity stayed registered, it
        // would still receive events.
        EventBus.getDefault().unregister(this);
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        // The dialog is built once and reused. It cannot be cancelled with back or an outside
        // touch, and it shows an indeterminate spinner.
        if (mPd == null) {
            mPd = new ProgressDialog(this);
            mPd.setMessage("请稍后");
            mPd.setCancelable(false);//设置进度条是否可以按退回键取消
            mPd.setCanceledOnTouchOutside(false);//设置点击进度对话框外的区域对话框不消失
            mPd.setIndeterminate(true);
        }
        // Guards against showing it twice when showLoading is called again while it is already
        // visible.
        if (!mPd.isShowing()) {
            mPd.show();
        }
    }

    public void hideLoading() {
        if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
            // Dropping the reference makes the next showLoading build a fresh dialog.
            mPd = null;
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react when the IM link closes.
     */
    @Override
    public void onLinkCloseMessage(int status) {

    }
}
