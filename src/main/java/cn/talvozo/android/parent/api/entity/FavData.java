package cn.talvozo.android.parent.api.entity;

/**
 * A favourite as created by fav/add.
 */
public class FavData {
    private String id;

    public String getId() {
        return id;
    }
}
