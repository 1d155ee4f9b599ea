package cn.talvozo.android.parent.api.resp;

/**
 * The id of the started morning check task.
 */
public class ChenJianFacedevStartResp extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
