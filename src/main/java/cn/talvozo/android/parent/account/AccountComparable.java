/*
 * Exposes a single char that implementers return as their sort key.
 */
package cn.talvozo.android.parent.account;

public interface AccountComparable {
    char getSortKey();
}
