package cn.talvozo.android.parent.hx.model;

import android.app.Activity;

import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.hx.controller.HXSDKHelper;

import com.easemob.chat.EMMessage;

/**
 * This app's chat helper: the chat account is the app account, logged in by MainActivity.
 */
public class MyHXSDKHelper extends HXSDKHelper {

    public static MyHXSDKHelper getInstance() {
        return (MyHXSDKHelper) HXSDKHelper.getInstance();
    }

    public boolean isLogined() {
        return AppController.getController().login;
    }

    /**
     * A robot's menu message, flagged by the "is_robot_menu" attribute; the list shows a fixed
     * text for it.
     */
    public boolean isRobotMenuMessage(EMMessage message) {
        return message.getBooleanAttribute("is_robot_menu", false);
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }
}
