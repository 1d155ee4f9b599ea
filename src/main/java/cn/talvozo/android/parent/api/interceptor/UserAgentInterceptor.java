package cn.talvozo.android.parent.api.interceptor;

import android.os.Build;

import cn.talvozo.android.parent.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent of every request to the app's id and version with the Android release and
 * the device model. It replaces the header, so running both as an application and as a network
 * interceptor sends it once.
 */
public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent())
                .build();
        return chain.proceed(request);
    }

    private static String userAgent() {
        String ua = BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // Header values must be printable ASCII.
        StringBuilder sb = new StringBuilder(ua.length());
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            sb.append(c > '\u001f' && c < '\u007f' ? c : '?');
        }
        return sb.toString();
    }
}
