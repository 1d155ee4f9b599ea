/*
 * Logs an incoming call's caller and whether it is video or voice, but ignores the broadcast while
 * MyHXSDKHelper reports that no user is logged in.
 */
package cn.talvozo.android.parent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talvozo.android.parent.hx.model.MyHXSDKHelper;
import cn.talvozo.android.parent.utils.BaseUtil;

import com.easemob.util.EMLog;

/**
 * 全局监听来电
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!MyHXSDKHelper.getInstance().isLogined()){
            return;
        }
        //拨打方username
        String from = intent.getStringExtra("from");
        //拨打类型视频或语音
        String type = intent.getStringExtra("type");
        // Only the exact string "video" counts as video; any other value, including a missing
        // extra, is logged as audio.
        if ("video".equals(type)) {
            //视频
            BaseUtil.debug("from: " + from + " video");
        }else{
            //语音
            BaseUtil.debug("from: " + from + " audio");
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
