package cn.talvozo.android.parent.app;

/**
 * A caught exception wrapped with a message that says where it happened, for crash reporting.
 */
public class MyException extends Exception {

    public MyException(String message, Exception cause) {
        super(message, cause);
    }
}
