package cn.talvozo.android.parent.api.entity;

/**
 * A message pushed over the web socket: command and data.
 */
public class WsPushData {
    private int cmd;
    private WsPushPerson data;

    public int getCmd() {
        return cmd;
    }

    public WsPushPerson getData() {
        return data;
    }
}
