/*
 * Lists the published school fees, each SchoolPayListItem holding an id, name, remark, creation
 * time and deadline, all as strings.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The school fees published.
 */
public class SchoolPayListResp extends BaseResp {
    private List<SchoolPayListItem> data;

    public List<SchoolPayListItem> getData() {
        return data;
    }

    public static class SchoolPayListItem {
        private String id;
        private String name;
        private String remark;
        /**
         * created and endDate stay as the server's text; any date parsing or comparison is left to
         * whoever reads these items.
         */
        private String created;
        private String endDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreated() {
            return created;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
