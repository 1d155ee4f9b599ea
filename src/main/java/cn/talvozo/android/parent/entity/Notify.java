package cn.talvozo.android.parent.entity;

import org.litepal.crud.DataSupport;

/**
 * A pushed notification (class, school, system, ...), kept with LitePal; objid is the server's id
 * of the item it tells of, unreaded how many times it came unread.
 */
public class Notify extends DataSupport {
    private long id;
    private String objid;
    private int type;
    private String title;
    private String info;
    private String url;
    private String created;
    private int unreaded;

    public long getId() {
        return id;
    }

    public String getObjid() {
        return objid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public String getCreated() {
        return created;
    }

    public int getUnreaded() {
        return unreaded;
    }

    public void setUnreaded(int unreaded) {
        this.unreaded = unreaded;
    }
}
