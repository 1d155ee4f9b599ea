/*
 * Wraps an API failure either as a BaseResp, whose error code and message then drive getError,
 * getMessage and getLocalizedMessage, or as a plain message or cause handled by Exception. With no
 * response, getError returns 0.
 */
package cn.talvozo.android.parent.api.exception;

import cn.talvozo.android.parent.api.resp.BaseResp;

/**
 * Apis exception. providing better errorMessage
 */
public class ApiException extends Exception {

    /**
     * Null unless the BaseResp constructor was used; every getter checks it before deferring to
     * it.
     */
    private BaseResp resp;

    public ApiException(BaseResp resp) {
        this.resp = resp;
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String detailMsg, Throwable cause) {
        super(detailMsg, cause);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public int getError() {
        return resp == null ? 0 : resp.getError();
    }

    @Override
    public String getLocalizedMessage() {
        return resp == null ? super.getLocalizedMessage() : resp.getErrorMessage();
    }

    @Override
    public String getMessage() {
        return resp == null ? super.getMessage() : resp.getErrorMessage();
    }
}
