package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.ApiDefines;

/**
 * The envelope of every answer of the server: {"error": 0, "errorMessage": "..."} plus the fields
 * of the subclass. error 0 is success, 99 an expired token (ApiDefines.Error).
 */
public class BaseResp {
    private int error;
    private String errorMessage;

    public int getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccessful() {
        return error == ApiDefines.Error.SUCCESS;
    }

    public boolean isTokenInvalidate() {
        return error == ApiDefines.Error.ERR_TOKEN_INVALIDATE;
    }
}
