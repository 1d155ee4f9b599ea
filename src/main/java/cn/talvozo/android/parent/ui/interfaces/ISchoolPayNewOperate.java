/*
 * Operations for a school-payment form: publish with title, deadline, amount and content strings,
 * go back, choose, or proceed with a Receiver.
 */
package cn.talvozo.android.parent.ui.interfaces;

import cn.talvozo.android.parent.bean.Receiver;

public interface ISchoolPayNewOperate {
    void publish(String title, String deadline, String amount, String content);
    void onback();
    void onChoose();
    void next(Receiver receiver);
}
