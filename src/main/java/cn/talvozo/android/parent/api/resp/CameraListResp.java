package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Camera;

import java.util.List;

/**
 * The cameras the account may watch.
 */
public class CameraListResp extends BaseResp {
    private List<Camera> cameras;

    public List<Camera> getCameras() {
        return cameras;
    }
}
