/*
 * Holds one praise: the praising account as an id and an Account, plus the talk's id. Every field
 * has a setter.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A praise of a talk.
 */
public class TalkPraise {
    private String accountId;
    private Account account;
    private String talkId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * setAccount does not update accountId, so the two may differ unless both are set.
     */
    public void setAccount(Account account) {
        this.account = account;
    }

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }
}
