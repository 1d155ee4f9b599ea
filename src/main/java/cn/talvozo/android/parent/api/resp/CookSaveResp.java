package cn.talvozo.android.parent.api.resp;

/**
 * 保存成长层档案
 */
public class CookSaveResp extends BaseResp {
}
