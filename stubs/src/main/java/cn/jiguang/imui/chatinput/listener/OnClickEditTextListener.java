/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): a touch on the text field.
 */
package cn.jiguang.imui.chatinput.listener;

public interface OnClickEditTextListener {
    void onTouchEditText();
}
