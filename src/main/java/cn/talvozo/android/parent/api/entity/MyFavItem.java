package cn.talvozo.android.parent.api.entity;

/**
 * A favourite of the account: tid is the favoured item; type 0 is a discover content, the type
 * fav/add sends for it.
 */
public class MyFavItem {
    private String id;
    private String tid;
    private int type;

    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public boolean isDiscover() {
        return type == 0;
    }
}
