/*
 * On Huawei devices, sets up push when the main activity asks: it prompts for notification
 * permission if notifications are off, clears the launcher badge, and turns on HMS push, with a
 * toast on failure.
 */
package cn.talvozo.android.parent.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import cn.talvozo.android.parent.utils.NotificationUtil;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;

public class MyMainActivity extends MainActivity {

  /**
   * Cleared by the first failed badge write, after which setBadgeNum returns at once.
   */
  private boolean mIsSupportBade = true;

  @Override
  protected void initPushService() {
    // Posted to the decor view so the permission prompt and the badge reset run later on the UI
    // thread.
    getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        if (!NotificationManagerCompat.from(MyMainActivity.this).areNotificationsEnabled()) {
          NotificationUtil.requestNotify(MyMainActivity.this);
        }
        setBadgeNum(0);
      }
    });

    HmsMessaging.getInstance(Utils.getContext()).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
          ToastUtils.showShortToast("推送服务开启失败");
        }
      }
    });
  }

  private void setBadgeNum(int num) {
    if (!mIsSupportBade) {
      return;
    }
    try {
      Bundle bunlder = new Bundle();
      bunlder.putString("package", "cn.talvozo.android.parent");
      bunlder.putString("class", "cn.talvozo.android.parent.ui.SplashActivity");
      bunlder.putInt("badgenumber", num);
      // Passing 0, as initPushService does, clears the badge on the launcher icon tied to
      // SplashActivity.
      this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlder);
    } catch (Exception e) {
      mIsSupportBade = false;
    }
  }
}
