/*
 * Lists students under data, each with id, name, photo and a parents list. Its nested MenjinChild
 * and MenjinParent are separate from the same-named types in MenjinStudentDetailResp, so imports
 * must name this outer class.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The students of door access with their parents.
 */
public class MenjinStudentResp extends BaseResp {
    private List<MenjinChild> data;

    public List<MenjinChild> getData() {
        return data;
    }

    public static class MenjinChild {
        private String id;
        private String name;
        private String photo;
        private List<MenjinParent> parents;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public List<MenjinParent> getParents() {
            return parents;
        }
    }

    /**
     * A parent here has only name and photo, with no id, unlike the detail reply's parent.
     */
    public static class MenjinParent {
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
