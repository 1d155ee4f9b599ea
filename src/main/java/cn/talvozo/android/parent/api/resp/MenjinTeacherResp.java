/*
 * Lists teachers under data, each with only id, name and photo, all read-only; a teacher's cards
 * and group are held by MenjinTeacherDetailResp instead.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The teachers of door access.
 */
public class MenjinTeacherResp extends BaseResp {
    private List<MenjinTeacher> data;

    public List<MenjinTeacher> getData() {
        return data;
    }

    public static class MenjinTeacher {
        private String id;
        private String name;
        private String photo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
