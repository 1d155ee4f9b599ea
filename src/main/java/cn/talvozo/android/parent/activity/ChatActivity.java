package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

/**
 * Entry of the older contact and message screens into a chat: "chatType" (1 single, 2 group,
 * 3 chat room) with "userId" or "groupId". The chat itself is the current chat screen
 * (ui.activity.ChatActivity, route chat/:chatType), to which this hands on.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int chatType = getIntent().getIntExtra("chatType", 1);
        String id = getIntent().getStringExtra(chatType == 1 ? "userId" : "groupId");
        if (!TextUtils.isEmpty(id)) {
            Routers.open(this, String.format(Locale.getDefault(), "mfdev://chat/%d?userId=%s", chatType, id));
        }
        finish();
    }
}
