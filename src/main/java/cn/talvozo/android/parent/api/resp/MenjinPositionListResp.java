/*
 * Lists door device places under data as id and name pairs. Only name has a setter, so a place can
 * be renamed on the held object while its id stays as the server sent it.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The places of door devices.
 */
public class MenjinPositionListResp extends BaseResp {
    private List<MenjinPos> data;

    public List<MenjinPos> getData() {
        return data;
    }

    public static class MenjinPos {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
