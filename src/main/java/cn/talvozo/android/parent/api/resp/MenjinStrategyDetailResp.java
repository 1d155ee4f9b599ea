/*
 * Wraps one time strategy under data. It holds a name, a TimeRange list and two IdNameSelected
 * lists for classes and groups. Each entry of those lists has a selected flag alongside its id and
 * name.
 */
package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.TimeRange;

import java.util.List;

/**
 * A door access time strategy: its times and the classes and groups it covers.
 */
public class MenjinStrategyDetailResp extends BaseResp {
    private MenjinStrategyDetail data;

    public MenjinStrategyDetail getData() {
        return data;
    }

    /**
     * The same IdNameSelected type serves both the classes list and the groups list.
     */
    public static class MenjinStrategyDetail {
        private String name;
        private List<TimeRange> times;
        private List<IdNameSelected> classes;
        private List<IdNameSelected> groups;

        public String getName() {
            return name;
        }

        public List<TimeRange> getTimes() {
            return times;
        }

        public List<IdNameSelected> getClasses() {
            return classes;
        }

        public List<IdNameSelected> getGroups() {
            return groups;
        }
    }

    /**
     * An id and name pair with a flag; it has no setters, so the flag can only be read.
     */
    public static class IdNameSelected {
        private String id;
        private String name;
        /**
         * A primitive boolean, so a missing key reads as false.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
