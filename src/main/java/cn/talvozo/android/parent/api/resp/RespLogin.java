package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.account.BaseAccount;

/**
 * Logged-in account and its token (v1 login and login/auto).
 */
public class RespLogin extends RespBase {
    public BaseAccount account;
    public String token;
}
