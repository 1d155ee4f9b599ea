/*
 * Holds the check-in screen's pictures, read through getDatas, each as an entry whose only field
 * is its path string.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The pictures of the school's check-in screen.
 */
public class SchoolBannerMachineListResp extends BaseResp {
    private List<SchoolBannerPic> datas;

    public List<SchoolBannerPic> getDatas() {
        return datas;
    }

    public static class SchoolBannerPic {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
