// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): a question with OK and cancel buttons; each listener
// gets the dialog and DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {
    private final AlertDialog dialog;

    private SelectDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static SelectDialog show(Context context, String title, String msg,
                                    DialogInterface.OnClickListener onOkButtonClickListener) {
        return show(context, title, msg, "确定", onOkButtonClickListener, "取消", null);
    }

    public static SelectDialog show(Context context, String title, String msg,
                                    String okButtonText, DialogInterface.OnClickListener onOkButtonClickListener,
                                    String cancelButtonText, DialogInterface.OnClickListener onCancelButtonClickListener) {
        AlertDialog dialog = new AlertDialog.Builder(context, DialogSettings.alertTheme())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okButtonText, onOkButtonClickListener)
                .setNegativeButton(cancelButtonText, onCancelButtonClickListener)
                .create();
        dialog.show();
        return new SelectDialog(dialog);
    }
}
