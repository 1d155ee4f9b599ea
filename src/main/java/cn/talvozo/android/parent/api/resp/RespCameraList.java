/*
 * Extends the v1 RespBase envelope with a list of CameraInfo under cameras, readable only through
 * its getter.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.module.schoolOnline.bean.CameraInfo;

import java.util.List;

/**
 * Cameras of the v1 video/cameralist call.
 */
public class RespCameraList extends RespBase {
    private List<CameraInfo> cameras;

    public List<CameraInfo> getCameras() {
        return cameras;
    }
}
