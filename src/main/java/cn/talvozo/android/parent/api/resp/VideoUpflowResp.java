/*
 * Reports an exceed flag and a todayFlow long on top of BaseResp, and the flag is stored as given,
 * not computed from todayFlow.
 */
package cn.talvozo.android.parent.api.resp;

public class VideoUpflowResp extends BaseResp {
    private boolean exceed;
    private long todayFlow;

    public boolean isExceed() {
        return exceed;
    }

    public void setExceed(boolean exceed) {
        this.exceed = exceed;
    }

    public long getTodayFlow() {
        return todayFlow;
    }

    public void setTodayFlow(long todayFlow) {
        this.todayFlow = todayFlow;
    }
}
