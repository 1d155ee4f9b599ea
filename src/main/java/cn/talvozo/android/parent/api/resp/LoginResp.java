package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Account;

/**
 * The session token and the account of a login.
 */
public class LoginResp extends BaseResp {
    private String token;
    private Account account;

    public String getToken() {
        return token;
    }

    public Account getAccount() {
        return account;
    }
}
