/*
 * Application variant whose push-service setup does nothing at all.
 */
package cn.talvozo.android.parent.app;

public class HuaWeiApp extends AbstractApp {

    @Override
    public void initPushService() {
    }
}
