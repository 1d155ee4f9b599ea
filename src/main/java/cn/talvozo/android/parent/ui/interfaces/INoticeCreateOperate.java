/*
 * Operations for composing a notice: publish with title, content and file strings, go back, pick a
 * template, or proceed with a Receiver.
 */
package cn.talvozo.android.parent.ui.interfaces;

import cn.talvozo.android.parent.bean.Receiver;

public interface INoticeCreateOperate {
    void publish(String title, String sbContent, String sbFiles);
    void back();
    void template();
    void next(Receiver receiver);
}
