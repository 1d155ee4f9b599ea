package cn.talvozo.android.parent.api.entity;

/**
 * The video subscription of the account: its end date.
 */
public class VideoPayDetail {
    private String endDate;

    public String getEndDate() {
        return endDate;
    }
}
