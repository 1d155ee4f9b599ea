package cn.talvozo.android.parent.api.resp;

/**
 * 发布新闻
 */
public class NewsSaveResp extends BaseResp {
    // 无额外属性
}
