/*
 * Plain holder for a nickname and avatar string, with no behavior.
 */
package cn.talvozo.android.parent.account;

public class AccountLit {
    public String nickname;
    public String avatar;
}
