package cn.talvozo.android.parent.api.exception;

/**
 * A reply whose HTTP status is not 2xx: the status line's message and the status code.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
