/*
 * Holds one teacher record as the school keeps it: name, phone, sex code, avatar, a single
 * classids string and five boolean role flags, all exposed through getters.
 */
package cn.talvozo.android.parent.api.resp;

/**
 * A teacher as edited by the school.
 */
public class TeacherViewResp extends BaseResp {
    private Teacher teacher;

    public Teacher getTeacher() {
        return teacher;
    }

    public static class Teacher {
        private String name;
        private String phone;
        private int sex;
        private String avatar;
        /**
         * classids is one string for all the teacher's classes rather than a list, so splitting it
         * is up to the caller.
         */
        private String classids;
        /**
         * The flags are independent booleans, so one teacher may hold several roles at once.
         */
        private boolean master;
        private boolean teacher;
        private boolean chenjian;
        private boolean bzr;
        private boolean driver;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getClassids() {
            return classids;
        }

        public boolean isMaster() {
            return master;
        }

        public boolean isTeacher() {
            return teacher;
        }

        public boolean isChenjian() {
            return chenjian;
        }

        public boolean isBzr() {
            return bzr;
        }

        public boolean isDriver() {
            return driver;
        }
    }
}
