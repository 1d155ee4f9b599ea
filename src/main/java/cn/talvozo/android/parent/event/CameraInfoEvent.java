package cn.talvozo.android.parent.event;

import cn.talvozo.android.parent.api.entity.Camera;

/**
 * Posted sticky before a camera screen opens; hands that screen the chosen camera.
 */
public class CameraInfoEvent {
    private Camera camera;

    public CameraInfoEvent(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
