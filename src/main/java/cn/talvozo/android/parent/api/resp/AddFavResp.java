/*
 * Response type carrying one FavData object in data, added to BaseResp's fields.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.FavData;

public class AddFavResp extends BaseResp {

    private FavData data;

    public FavData getData() {
        return data;
    }

    public void setData(FavData data) {
        this.data = data;
    }
}
