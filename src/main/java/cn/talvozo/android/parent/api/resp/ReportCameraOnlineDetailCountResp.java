/*
 * Lists under data the viewers of one camera as NameCls entries: a name, a class name and an
 * avatar, with no id or time of viewing.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Who watched a camera.
 */
public class ReportCameraOnlineDetailCountResp extends BaseResp {
    private List<NameCls> data;

    public List<NameCls> getData() {
        return data;
    }

    public static class NameCls {
        private String name;
        private String className;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getClassName() {
            return className;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
