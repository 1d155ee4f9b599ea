/*
 * Shows the signed-in account's avatar and nickname, the app version and the total size of several
 * cache folders, and turns taps into routes, dialogs and cleanup. beforeLoadData fills the header
 * and subtitles. updateCacheSize sums folder sizes into btnClean's subtitle, and it runs again
 * after the clean dialog deletes those folders. Views and click handlers are wired by
 * NavMy_ViewBinding. Avatar and nickname changes arrive through EventBus subscriptions that exist
 * only between onViewCreated and onDestroyView.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.DataCleanManager;
import cn.talvozo.android.parent.event.AvatarChangeEvent;
import cn.talvozo.android.parent.event.UpdateInfoEvent;
import cn.talvozo.android.parent.service.TaskService;
import cn.talvozo.android.parent.widget.SuperTextView;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的导航页面
 */
public class NavMy extends BaseFragment {

    public static final String TAG = "NavMy";

    private static final String URL_PRIVATE = "http://www.parentapp.example/about/privacy_clause.html";
    private static final String URL_SERVICE = "http://www.parentapp.example/about/service_protocol.html";

    /**
     * Package-private so NavMy_ViewBinding in the same package can assign it; it is set when the
     * view is bound and nulled again in unbind.
     */
    ImageView ivAvatar;
    TextView tvNickname;
    SuperTextView btnUpdate;
    SuperTextView btnClean;

    String hintInputSignature;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_navmy;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void beforeLoadData() {
        // With no account, the avatar falls back to a local drawable and the nickname becomes a
        // sign-in prompt.
        Account account = AppConfig.getInstance().getAccount();
        if (account != null) {
            // Placeholder and error both use the default icon, so a missing or failing avatar
            // still shows an image. dontAnimate and dontTransform stop Glide from fading or
            // reshaping it, and the SOURCE strategy keeps the downloaded original on disk.
            Glide.with(this).load(account.getAvatar()).placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default).dontAnimate().dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivAvatar);
            tvNickname.setText(account.getNickname());
        } else {
            ivAvatar.setImageResource(R.drawable.holder_avatar);
            tvNickname.setText("您还没有登录，请登录！");
        }
        // 版本更新
        btnUpdate.setSubTitle(getString(R.string.fmt_version,
                AppUtils.getAppVersionName(getContext())));
        // 计算缓存大小
        updateCacheSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Subscribing here pairs with the unregister in onDestroyView, so the handlers that write
        // to ivAvatar and tvNickname only run while those views are bound; registering twice
        // without unregistering makes EventBus throw.
        super.onViewCreated(view, savedInstanceState);
        // 注册事件订阅
        EventBus.getDefault().register(this);
    }

    /**
     * 收到头像更改事件
     *
     * @param event 事件类
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onAvatarChange(final AvatarChangeEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the view can be updated directly;
        // the path is loaded without the SOURCE disk strategy used in beforeLoadData.
        String path = event.getPath();
        // 刷新头像
        Glide.with(this).load(path).placeholder(R.mipmap.ic_default)
                .error(R.mipmap.ic_default).dontAnimate().dontTransform().into(ivAvatar);
    }

    /**
     * 收到更新用户信息事件
     *
     * @param event 事件类
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onUpdateInfoEvent(final UpdateInfoEvent event) {
        // Only type 1 changes the nickname; any other type is ignored here.
        if (event.getType() == 1) {
            // 更新昵称显示
            tvNickname.setText(event.getName());
        }
    }

    @Override
    public void onDestroyView() {
        // 解除事件订阅
        EventBus.getDefault().unregister(this);
        // Unregistering first means no handler runs during or after the rest of the view teardown.
        super.onDestroyView();
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize() {
        // Adds up, in the units DataCleanManager returns, the internal cache and the external
        // cache, which is counted only when storage is mounted. It then adds the shared_prefs and
        // files folders under the app data directory and the retrofit and glide folders under the
        // custom cache directory. For example, sizes 400, 100, 20, 30, 200 and 250 sum to 1000
        // before formatting.
        long cacheSize = DataCleanManager.getFolderSize(getContext().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += DataCleanManager.getFolderSize(
                    getContext().getExternalCacheDir());
        }
        // 应用数据目录
        String path = getContext().getFilesDir().getParent();
        cacheSize += DataCleanManager.getFolderSize(
                new File(path, "shared_prefs"));
        cacheSize += DataCleanManager.getFolderSize(
                new File(path, "files"));

        // 自定义缓存目录
        cacheSize += DataCleanManager.getFolderSize(new File(
                AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "retrofit"));
        // When the custom cache directory is null, the glide folder is left out of the total.
        File cacheDir = AbstractApp.getSmartCacheDir(AbstractApp.getContext());
        if (cacheDir != null) {
            cacheSize += DataCleanManager.getFolderSize(new File(cacheDir, "glide"));
        }

        // Shown as the clean button's subtitle; btnClean reads this text back into its
        // confirmation message.
        btnClean.setSubTitle(DataCleanManager.getFormatSize(cacheSize));
    }

    /**
     * Bound to both the avatar and the nickname views.
     */
    public void divUserDataClick() {
        // 打开修改资料页面
        Routers.open(getContext(), "mfdev://user");
    }

    public void btnChangePwd() {
        // 打开修改密码页面
        Routers.open(getContext(), "mfdev://changepwd");
    }

    public void btnLinkAccounts() {
        // 打开关联账号页面
        Routers.open(getContext(), "mfdev://linkaccounts");
    }

    public void btnMyFav() {
        Routers.open(getContext(), "mfdev://myfav");
    }

    public void btnFeedback() {
        Routers.open(getContext(), "mfdev://feedback");
    }

    public void btnHelp() {
        // The help page address goes through AbstractApp.toBase64 and fills the url parameter of
        // the browser route, not as raw text.
        String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s",
                AbstractApp.toBase64("http://m.parentapp.example/about"));
        Routers.open(getContext(), url);
    }

    public void btnUpdate() {
        ToastUtils.showLongToast("正在后台检查更新");
        TaskService.check_update(true);
    }

    public void btnLinkPrivate() {
        // 隐私条款
        String base64 = AbstractApp.toBase64(URL_PRIVATE);
        String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64);
        // Routed with the application context from the utilcode Utils holder, not the fragment's
        // context as in btnHelp.
        Routers.open(Utils.getContext().getApplicationContext(), url);
    }

    public void btnLinkProtocol() {
        // 服务协议
        String base64 = AbstractApp.toBase64(URL_SERVICE);
        String url = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64);
        Routers.open(Utils.getContext().getApplicationContext(), url);
    }

    /**
     * Nothing is deleted until the positive button is pressed; cancelling only dismisses the
     * dialog.
     */
    public void btnClean() {
        new AlertDialog.Builder(getContext()).setTitle(R.string.clean_cache)
                .setMessage("缓存文件占用空间: " + btnClean.getSubTitle() + "\n是否清除？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    // Deletes the folders updateCacheSize measures through DataCleanManager; the
                    // glide folder is again skipped when the custom cache directory is null.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cache目录
                        DataCleanManager.deleteFolderFile(
                                getContext().getCacheDir().getPath(), false);

                        // 内部存储
                        DataCleanManager.cleanInternalCache(getContext()
                                .getApplicationContext());
                        // 外部存储Cache
                        DataCleanManager.cleanExternalCache(getContext()
                                .getApplicationContext());
                        // SharedPrefered 目录中所有文件
                        DataCleanManager.cleanSharedPreference(getContext()
                                .getApplicationContext());
                        // FileDir 目录所有文件
                        DataCleanManager.cleanFileDir(getContext()
                                .getApplicationContext());

                        // 自定义缓存目录
                        DataCleanManager.cleanCustomCache(new File(
                                AbstractApp.getSmartCacheDir(AbstractApp.getContext()),
                                "retrofit").getAbsolutePath());
                        File cacheDir = AbstractApp.getSmartCacheDir(AbstractApp.getContext());
                        if (cacheDir != null) {
                            DataCleanManager.cleanCustomCache(new File(
                                    cacheDir, "glide").getAbsolutePath());
                        }

                        cleanChatData();

                        // Recomputing after every deletion makes the subtitle, and any later
                        // confirmation message, show what remains.
                        updateCacheSize();
                        dialog.dismiss();

                        ToastUtils.showShortToast("缓存已清除");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void cleanChatData() {
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from closing the dialog, so the
     * user must pick a button.
     */
    public void btnLogout() {
        new AlertDialog.Builder(getContext()).setTitle("确定要退出吗?")
                .setMessage("退出将清空数据")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before logout runs, so it is not left on screen
                        // during AbstractApp's logout.
                        dialog.dismiss();
                        // 退出登录
                        AbstractApp.getContext().logout();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).create().show();
    }

}
