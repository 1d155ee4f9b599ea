/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): called when the user pulls the list to load older messages.
 */
package cn.jiguang.imui.messages.ptr;

public interface PtrHandler {
    void onRefreshBegin(PullToRefreshLayout layout);
}
