/*
 * Lists door devices under data as MenjinDevice entries. Each entry carries an id, a code, a type
 * name, a place, a last-active time string, an online flag and a list of MenjinStrategyIndex time
 * strategies. Place and times have setters, so a caller can change them on the held entry.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The door access devices.
 */
public class MenjinDeviceListResp extends BaseResp {
    private List<MenjinDevice> data;

    public List<MenjinDevice> getData() {
        return data;
    }

    /**
     * Most fields are read-only; only placeId, placeName and times can be set.
     */
    public static class MenjinDevice {
        private String id;
        private String code;
        private String typeName;
        private String placeId;
        private String placeName;
        /**
         * The last active time arrives already formatted as text and is not parsed here.
         */
        private String lastActiveTimeStr;
        private boolean online;
        private List<MenjinStrategyIndex> times;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getPlaceId() {
            return placeId;
        }

        /**
         * A setter only writes the field on this object; it sends nothing to the server.
         */
        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getLastActiveTimeStr() {
            return lastActiveTimeStr;
        }

        /**
         * Returns the primitive, so a missing online key reads as false.
         */
        public boolean getOnline() {
            return online;
        }

        public List<MenjinStrategyIndex> getTimes() {
            return times;
        }

        /**
         * Replaces the whole list reference rather than copying its items.
         */
        public void setTimes(List<MenjinStrategyIndex> times) {
            this.times = times;
        }
    }

    /**
     * One strategy attached to a device, by id and name; both fields are settable, so entries can
     * be built in code as well as parsed.
     */
    public static class MenjinStrategyIndex {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
