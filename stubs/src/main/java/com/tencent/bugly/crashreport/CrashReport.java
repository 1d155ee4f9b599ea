// Stand-in for Tencent Bugly crash reporting: no report is uploaded anywhere and no crash handler
// is installed, so failures reach the platform (and the tests) unmasked. Exceptions the app
// hands in are written to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";

    public static class UserStrategy {
        private boolean uploadProcess;
        private String appChannel;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
            return this;
        }
    }

    /** Called before a crash report is built; returns extra key/value pairs for the report. */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void setAppVersion(Context context, String version) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "caught exception", thr);
    }
}
