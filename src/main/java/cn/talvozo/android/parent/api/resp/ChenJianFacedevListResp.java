/*
 * Response type carrying a list of ChenJianFacedev entries. Each entry is a machine identified by
 * machineId and code, with idle and online flags, as in the sample object in the class comment.
 * The nested class is a plain bean, and its boolean pair uses is-prefixed getters.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * 资源机列表
 */
public class ChenJianFacedevListResp extends BaseResp {
    /**
     * {
     * "machineId": "300000010000406",
     * "code": "651f78cd-f9de-4f36-b501-5e4dff885086",
     * "idle": true,
     * "online": true
     * }
     */

    private List<ChenJianFacedev> data;

    public List<ChenJianFacedev> getData() {
        return data;
    }

    public void setData(List<ChenJianFacedev> data) {
        this.data = data;
    }

    public static class ChenJianFacedev {
        private String machineId;
        private String code;
        /**
         * idle and online are independent flags, so a machine may be online yet not idle. Both
         * default to false when unset.
         */
        private boolean idle;
        private boolean online;

        public String getMachineId() {
            return machineId;
        }

        public void setMachineId(String machineId) {
            this.machineId = machineId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isIdle() {
            return idle;
        }

        public void setIdle(boolean idle) {
            this.idle = idle;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
