/*
 * Text message body holding one exposed msg string, built by passing "txt" to the MessageBody
 * constructor.
 */
package cn.talvozo.android.parent.im.message;

import com.google.gson.annotations.Expose;

public class TxtBody extends MessageBody {
    private static final long serialVersionUID = 5884032646343580906L;
    /**
     * IMMessage.getText returns this value for text bodies.
     */
    @Expose
    private String msg;

    public TxtBody() {
        super("txt");
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
