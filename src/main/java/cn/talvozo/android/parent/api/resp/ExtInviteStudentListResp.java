/*
 * Response type with a public list of D rows, one per student, giving id, name, phone, sex as an
 * int, and the student's classId and className.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

public class ExtInviteStudentListResp extends BaseResp {

    public static final class D {
        public String classId;
        public String id;
        public String className;
        public String phone;
        public String name;
        public int sex;
    }

    public List<D> data;

    // {"classId":"2222222", "id": "20222222", "name":"xxxx", "className": "xxxx", "sex":1, "phone": "1233123"}
}
