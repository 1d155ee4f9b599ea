package cn.talvozo.android.parent.api.resp;

/**
 * Envelope of the v1 (Volley) answers: the same {"error": 0, "errorMessage": "..."} as BaseResp.
 * ApiRequest hands only error == 0 to onResponse.
 */
public class RespBase extends BaseResp {
}
