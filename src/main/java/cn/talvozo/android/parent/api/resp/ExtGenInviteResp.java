/*
 * Response type whose data D holds invite details, all as strings: school, teacher name, share and
 * home URLs, banner, created and expired.
 */
package cn.talvozo.android.parent.api.resp;

public class ExtGenInviteResp extends BaseResp {

    public static final class D {
        public String expired;
        public String school;
        public String shareUrl;
        public String banner;
        public String created;
        public String homeUrl;
        public String teacherName;
    }

    public D data;
}
