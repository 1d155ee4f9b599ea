/*
 * Base listener for the typed requests. A successful, already parsed reply goes to the subclass's
 * onResponse, and every failure passes through onErrorResponse. That method turns the failure into
 * one code and message, logs it and hands both to onError. An ApiError keeps the server's own code
 * and text, while any other Volley error is mapped from connectivity, error type and HTTP status.
 * The code and text live in fields that each failure overwrites, so a handler reused across
 * requests only holds the latest failure.
 */
package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.NetUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 *  summary: Api接口回调
 *
 * @param <T> ApiResponse子类
 */
public abstract class ApiHandler<T extends RespBase> implements Response.Listener<T>, Response.ErrorListener {

    private static final String TAG = ApiHandler.class.getSimpleName();

    private static final String formatter = "%1$s [%2$d].";

    private String error;

    private int code;

    @Override
    public void onErrorResponse(VolleyError error) {
        // api error
        if (error instanceof ApiError) {
            ApiError apiError = (ApiError) error;
            this.code = apiError.getCode();
            this.error = apiError.getError();

        }
        // volley error
        else {
            parseVolleyError(error);
        }
        // The errMsg given to onError is this formatted text, for example "请求超时 [408]." for a
        // timeout.
        String msg = String.format(formatter, this.error, this.code);
        LogUtils.e(TAG, msg);

        onError(code, msg);
    }

    /**
     * 接口调用失败回调
     *
     * @param errorCode 错误码
     * @param errMsg 错误原因
     */
    protected abstract void onError(int errorCode, String errMsg);

    /**
     * Parse VolleyError to http code.<br>
     *         400-499 用于指出客户端的错误。<br>
     *         500-599 用于支持服务器错误。<br>
     */
    private void parseVolleyError(VolleyError error) {
        // Connectivity is checked before the error type, so while the device is offline even a
        // timeout is reported as 404 with the no-network text.
        if (!NetUtils.isConnected(AppController.getController()) || error instanceof NoConnectionError) {
            this.code = 404;
            this.error = "没有可用网络";
            return;
        }
        if (error instanceof TimeoutError) {
            this.code = 408;
            this.error = "请求超时";
        } else if (error instanceof ParseError && error.networkResponse == null) {
            this.code = ApiDefines.Error.ERR_DEFAULT;
            this.error = "自定义数据解析错误";
        } else if (error.networkResponse == null) {
            this.code = ApiDefines.Error.ERR_DEFAULT;
            this.error = "错误的URL";
        } else {
            // Only 400 to 415 and 500 to 505 get specific texts. Any other status, such as 418 or
            // 302, keeps its number as the code but reads as the generic network error.
            this.code = error.networkResponse.statusCode;
            switch (this.code) {
                case 400:
                case 401:
                case 402:
                case 403:
                case 404:
                case 405:
                case 406:
                case 407:
                case 408:
                case 409:
                case 410:
                case 411:
                case 412:
                case 413:
                case 414:
                case 415:
                    this.error = "客户端请求错误";
                    break;
                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                    this.error = "服务器错误";
                    break;
                default:
                    this.error = "网络错误";
                    break;
            }
        }
    }
}
