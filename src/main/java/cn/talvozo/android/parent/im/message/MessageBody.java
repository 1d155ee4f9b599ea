package cn.talvozo.android.parent.im.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Base of the message bodies. The label names the body kind in the JSON and is fixed by each
 * subclass constructor.
 */
public class MessageBody implements Serializable {
    private static final long serialVersionUID = 1949395740627583001L;

    @Expose
    private String type;

    public MessageBody(String type) {
        this.type = type;
    }
}
