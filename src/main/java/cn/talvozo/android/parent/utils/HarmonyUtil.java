/*
 * Detects HarmonyOS by reflectively calling getOsBrand on a vendor class and comparing its result
 * with "harmony". Any reflection failure, including the class being absent, yields false.
 */
package cn.talvozo.android.parent.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HarmonyUtil {

    private static final String HARMONY_OS = "harmony";

    public static boolean isHarmonyOS() {
        try {
            @SuppressLint("PrivateApi") Class<?> demo = Class.forName("com.huawei.system.BuildEx");
            Method method = demo.getMethod("getOsBrand");
            String osBrand = (String) method.invoke(demo);
            return TextUtils.equals(HARMONY_OS, osBrand);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
