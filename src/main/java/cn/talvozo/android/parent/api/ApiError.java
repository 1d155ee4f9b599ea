/*
 * Carries a server error code and message as a VolleyError, so such failures travel through
 * Volley's error listener like network errors.
 */
package cn.talvozo.android.parent.api;

import com.android.volley.VolleyError;

public class ApiError extends VolleyError {

    private static final String formatter = "%1$s [%2$d].";

    /**
     * 错误码
     */
    private int code;

    /**
     * 错误信息
     */
    private String error;

    public ApiError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public String getMessage() {
        // With error "x" and code 99 this yields "x [99].".
        return String.format(formatter, error, code);
    }

    @Override
    public String getLocalizedMessage() {
        return String.format(formatter, error, code);
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

}
