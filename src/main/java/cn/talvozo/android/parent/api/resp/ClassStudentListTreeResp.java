/*
 * Returns a two-level tree under data. Each ClassStudentTree student holds its id, name and photo
 * plus a list of ClassStudentParentTree parents, so a caller walks the students first and then
 * each student's parents. Either list may be null.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The students of a class with their parents.
 */
public class ClassStudentListTreeResp extends BaseResp {
    private List<ClassStudentTree> data;

    public List<ClassStudentTree> getData() {
        return data;
    }

    /**
     * Student node; parents is its only child list.
     */
    public static class ClassStudentTree {
        private String id;
        private String name;
        private String photo;
        private List<ClassStudentParentTree> parents;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public List<ClassStudentParentTree> getParents() {
            return parents;
        }
    }

    /**
     * Parent leaf with nickname, avatar and phone; it has no children of its own.
     */
    public static class ClassStudentParentTree {
        private String id;
        private String nickname;
        private String avatar;
        private String phone;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }
    }
}
