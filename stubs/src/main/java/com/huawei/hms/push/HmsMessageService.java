// Stand-in for Huawei HMS push: the service the app extends to receive push tokens. No HMS
// service delivers to it here, so no token arrives; a test may call onNewToken itself.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
