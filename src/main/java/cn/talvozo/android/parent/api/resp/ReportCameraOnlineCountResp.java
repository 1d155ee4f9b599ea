/*
 * Wraps the report in Data: visitTotal, unvisitTotal and a CameraItem list. Each camera has an id,
 * name, region and its own total. The two totals are separate fields from the reply and are not
 * summed here from the camera rows.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Camera watching report: totals and per camera.
 */
public class ReportCameraOnlineCountResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive ints, so a missing key reads as 0.
         */
        private int visitTotal;
        private int unvisitTotal;
        private List<CameraItem> cameras;

        public int getVisitTotal() {
            return visitTotal;
        }

        public int getUnvisitTotal() {
            return unvisitTotal;
        }

        public List<CameraItem> getCameras() {
            return cameras;
        }
    }

    public static class CameraItem {
        private String cameraId;
        private String name;
        private String region;
        /**
         * Per-camera count; a missing key gives 0.
         */
        private int total;

        public String getCameraId() {
            return cameraId;
        }

        public String getName() {
            return name;
        }

        public String getRegion() {
            return region;
        }

        public int getTotal() {
            return total;
        }
    }
}
