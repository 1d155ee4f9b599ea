/*
 * Holds one student record as the school keeps it, wrapped in Student: id, name, number and sex,
 * the avatar, the class id, each parent's phone and photo, two role strings, the birth date and
 * the address, all read-only through getters.
 */
package cn.talvozo.android.parent.api.resp;

/**
 * A student as edited by the school.
 */
public class StudentViewResp extends BaseResp {
    private Student student;

    public Student getStudent() {
        return student;
    }

    public static class Student {
        private String id;
        private String name;
        private String no;
        /**
         * sex is an int code, unlike the strings around it; its values are not defined in this
         * class.
         */
        private int sex;
        private String avatar;
        /**
         * classId links the student to a class by id string only; no class object is held.
         */
        private String classId;
        private String fatherPhone;
        private String fatherPhoto;
        private String motherPhone;
        private String motherPhoto;
        private String role1;
        private String role2;
        /**
         * birth stays as the server's string, not a date.
         */
        private String birth;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNo() {
            return no;
        }

        public int getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getClassId() {
            return classId;
        }

        public String getFatherPhone() {
            return fatherPhone;
        }

        public String getFatherPhoto() {
            return fatherPhoto;
        }

        public String getMotherPhone() {
            return motherPhone;
        }

        public String getMotherPhoto() {
            return motherPhoto;
        }

        public String getRole1() {
            return role1;
        }

        public String getRole2() {
            return role2;
        }

        public String getBirth() {
            return birth;
        }

        public String getAddress() {
            return address;
        }
    }
}
