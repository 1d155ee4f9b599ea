/*
 * Turns a failed call's Throwable into a short message and shows it as a toast, moving to the main
 * thread when needed. handle does the threading and does nothing for a null context or throwable.
 * messageOf checks exception types in a fixed order, and the first match wins.
 */
package cn.talvozo.android.parent.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.talvozo.android.parent.api.exception.ApiException;
import cn.talvozo.android.parent.api.exception.HttpException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * The default failure path of the Retrofit calls: tells the user, in a short toast, why a call
 * failed. A server error (ApiException) shows the server's message; transport failures are
 * worded as ApiHandler words them for the Volley calls.
 */
public class DefaultExceptionHandler {

    /**
     * Bound to the main looper, so a toast posted from a background thread runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DefaultExceptionHandler() {
    }

    public static void handle(Context context, Throwable throwable) {
        if (context == null || throwable == null) {
            return;
        }
        // The application context outlives the calling screen, so a toast shown later does not
        // keep an Activity alive.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final String message = messageOf(throwable);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    static String messageOf(Throwable throwable) {
        if (throwable instanceof ApiException) {
            String msg = throwable.getMessage();
            // A server error with no message falls back to its error value in brackets.
            return msg == null || msg.isEmpty() ? "请求失败 [" + ((ApiException) throwable).getError() + "]" : msg;
        }
        if (throwable instanceof HttpException) {
            int code = ((HttpException) throwable).getCode();
            // The status range picks the text. 404 gives the client-error text and 503 the
            // server-error text. Anything else, such as 302, gets the generic one, and each has
            // the code appended.
            if (code >= 400 && code < 500) {
                return "客户端请求错误 [" + code + "]";
            } else if (code >= 500 && code < 600) {
                return "服务器错误 [" + code + "]";
            }
            return "网络错误 [" + code + "]";
        }
        if (throwable instanceof SocketTimeoutException) {
            return "请求超时";
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            return "没有可用网络";
        }
        if (throwable instanceof JsonParseException) {
            return "自定义数据解析错误";
        }
        // Any other throwable, such as a plain IOException, gets the generic message.
        return "网络错误";
    }
}
