/*
 * Pairs a VideoPayDetail under paydetail with a separate integer state on top of BaseResp. The two
 * are set independently and are not checked against each other.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.VideoPayDetail;

public class VideoPayDetailResp extends BaseResp {
    private VideoPayDetail paydetail;
    private int state;

    public VideoPayDetail getPaydetail() {
        return paydetail;
    }

    public void setPaydetail(VideoPayDetail paydetail) {
        this.paydetail = paydetail;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
