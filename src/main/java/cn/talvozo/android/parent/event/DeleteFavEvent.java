/*
 * Pairs a MyFavItem with an int position, and both can be replaced after construction through
 * their setters.
 */
package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.MyFavItem;

public class DeleteFavEvent {
    private MyFavItem favItem;
    /**
     * position is stored as passed; no range check is made here.
     */
    private int position;

    public DeleteFavEvent(MyFavItem favItem, int position) {
        this.favItem = favItem;
        this.position = position;
    }

    public MyFavItem getFavItem() {
        return favItem;
    }

    public void setFavItem(MyFavItem favItem) {
        this.favItem = favItem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
