// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): a message with one button; the button's listener gets
// the dialog and DialogInterface.BUTTON_POSITIVE (-1).
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageDialog {
    private final AlertDialog dialog;

    private MessageDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static MessageDialog show(Context context, String title, String msg) {
        return show(context, title, msg, "知道了", null);
    }

    public static MessageDialog show(Context context, String title, String msg, String buttonText,
                                     DialogInterface.OnClickListener onOkButtonClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, DialogSettings.alertTheme())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(buttonText, onOkButtonClickListener)
                .create();
        dialog.show();
        return new MessageDialog(dialog);
    }
}
