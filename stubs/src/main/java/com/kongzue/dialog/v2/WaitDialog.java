// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): a modal "please wait" dialog with a spinner and a text;
// the static dismiss() closes the one shown last.
package com.kongzue.dialog.v2;

import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {
    private static WaitDialog current;
    private final ProgressDialog dialog;

    private WaitDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("deprecation")
    public static WaitDialog show(Context context, String tip) {
        dismiss();
        ProgressDialog dialog = new ProgressDialog(context, DialogSettings.alertTheme());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(tip);
        dialog.show();
        current = new WaitDialog(dialog);
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            WaitDialog shown = current;
            current = null;
            if (shown.dialog.isShowing()) {
                shown.dialog.dismiss();
            }
        }
    }
}
