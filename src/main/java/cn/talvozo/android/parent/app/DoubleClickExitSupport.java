/*
 * Turns the back key into a double-press exit. The first press, or one more than delay
 * milliseconds after the last, shows a toast and records the time. A second press within the
 * window stops TimerService, finishes all activities and ends the process.
 */
package cn.talvozo.android.parent.app;

import android.app.Activity;

import com.blankj.utilcode.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class DoubleClickExitSupport {

    private static WeakReference<Activity> activityRef;
    /**
     * Window in milliseconds; only init changes it.
     */
    private static long delay = 2000;
    private static long lastBackPressTime = 0;

    /**
     * 初始化，如果不修改按键阀值，不用执行此语句。
     * 默认阀值为 2 秒
     * @param ms A ms value
     */
    public static void init(long ms) {
        delay = ms;
    }

    /**
     * 启用返回键双击退出功能
     * @param activity Activity object
     */
    public static void enable(Activity activity){
        activityRef = new WeakReference<>(activity);
        lastBackPressTime = 0;
    }

    public static void onBackPressed(){
        // lastBackPressTime starts at 0, so the first press always shows the toast. With delay
        // 2000, a press at t and another at t+1500 exits, while t+2500 shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > delay) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShortToast("再按一次退出");
        } else {
            TimerService.getInstance().stop();
            ActivityStackManager.getInstance().finishAllActivity();
            System.exit(0);
        }
    }
}
