// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): a message with a text field and OK / cancel buttons.
// OK hands the dialog and the entered text to its listener and does not close the dialog (the
// listener dismisses it when the text is accepted); cancel closes it and calls its listener, if any,
// with DialogInterface.BUTTON_NEGATIVE (-2). build() prepares it, showDialog() shows it; show() does both.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;

public class InputDialog {
    private final Context context;
    private final String title;
    private final String message;
    private final String okButtonText;
    private final InputDialogOkButtonClickListener okListener;
    private final String cancelButtonText;
    private final DialogInterface.OnClickListener cancelListener;

    private String defaultInputText;
    private String defaultInputHint;
    private boolean canCancel;
    private AlertDialog dialog;
    private EditText editText;

    private InputDialog(Context context, String title, String message, String okButtonText,
                        InputDialogOkButtonClickListener okListener, String cancelButtonText,
                        DialogInterface.OnClickListener cancelListener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.okButtonText = okButtonText;
        this.okListener = okListener;
        this.cancelButtonText = cancelButtonText;
        this.cancelListener = cancelListener;
    }

    public static InputDialog build(Context context, String title, String message, String okButtonText,
                                    InputDialogOkButtonClickListener okListener, String cancelButtonText,
                                    DialogInterface.OnClickListener cancelListener) {
        return new InputDialog(context, title, message, okButtonText, okListener, cancelButtonText, cancelListener);
    }

    public static InputDialog show(Context context, String title, String message,
                                   InputDialogOkButtonClickListener okListener) {
        return show(context, title, message, "确定", okListener, "取消", null);
    }

    public static InputDialog show(Context context, String title, String message, String okButtonText,
                                   InputDialogOkButtonClickListener okListener, String cancelButtonText,
                                   DialogInterface.OnClickListener cancelListener) {
        InputDialog inputDialog = build(context, title, message, okButtonText, okListener, cancelButtonText, cancelListener);
        inputDialog.showDialog();
        return inputDialog;
    }

    public InputDialog setDefaultInputText(String text) {
        defaultInputText = text;
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
        return this;
    }

    public InputDialog setDefaultInputHint(String hint) {
        defaultInputHint = hint;
        if (editText != null) {
            editText.setHint(hint);
        }
        return this;
    }

    public InputDialog setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        if (dialog != null) {
            dialog.setCancelable(canCancel);
        }
        return this;
    }

    public void showDialog() {
        editText = new EditText(context);
        editText.setSingleLine(true);
        if (defaultInputText != null) {
            editText.setText(defaultInputText);
            editText.setSelection(editText.getText().length());
        }
        if (defaultInputHint != null) {
            editText.setHint(defaultInputHint);
        }
        FrameLayout box = new FrameLayout(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, 0, padding, 0);
        box.addView(editText);

        dialog = new AlertDialog.Builder(context, DialogSettings.alertTheme())
                .setTitle(title)
                .setMessage(message)
                .setView(box)
                .setPositiveButton(okButtonText, null)
                .setNegativeButton(cancelButtonText, cancelListener)
                .create();
        dialog.setCancelable(canCancel);
        dialog.show();
        // Replaces the button's own handler so that pressing OK leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(dialog, editText.getText().toString());
                }
            }
        });
    }
}
