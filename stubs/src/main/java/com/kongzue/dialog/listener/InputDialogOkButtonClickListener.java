// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): called with the dialog and the entered text when the OK
// button of an InputDialog is pressed; the dialog stays open until the listener dismisses it.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
