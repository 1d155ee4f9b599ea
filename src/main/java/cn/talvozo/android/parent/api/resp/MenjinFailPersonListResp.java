/*
 * Lists, under data, the persons a door device failed on. Each entry has only a name and a photo
 * string and no id, so entries cannot be matched to other records by key.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Persons whose face a door device could not take.
 */
public class MenjinFailPersonListResp extends BaseResp {
    private List<MenjinFailPerson> data;

    public List<MenjinFailPerson> getData() {
        return data;
    }

    public static class MenjinFailPerson {
        private String name;
        private String photo;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
