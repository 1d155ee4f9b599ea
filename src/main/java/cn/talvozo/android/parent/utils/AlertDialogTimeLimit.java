/*
 * Shows a modal dialog with a title, a body text and one OK button. The texts travel through the
 * fragment arguments that newInstance builds, and onCreateDialog reads them back. Back presses and
 * taps outside do not close the dialog. Pressing OK dismisses it and then notifies the listener
 * set through setTimeLimitClickListener, if one was set.
 */
package cn.talvozo.android.parent.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.talvozo.android.parent.R;

public class AlertDialogTimeLimit extends DialogFragment {
    public static final String TAG = AlertDialogTimeLimit.class.getSimpleName();

    /**
     * Kept as a plain field rather than in the arguments, so it is not restored when the system
     * recreates the fragment and must be set again.
     */
    private OnTimeLimitClickListener listener;

    /**
     * Arguments survive fragment recreation. A null title or content is still stored under its
     * key, so onCreateDialog finds the key and sets empty text.
     */
    public static AlertDialogTimeLimit newInstance(String title, String content) {
        AlertDialogTimeLimit dialogTimeLimit = new AlertDialogTimeLimit();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        dialogTimeLimit.setArguments(args);
        return dialogTimeLimit;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a non-null parent, this two-argument inflate attaches the layout to the new
        // FrameLayout and returns that FrameLayout. So root wraps the layout, and findViewById
        // still reaches its children.
        final View root = LayoutInflater.from(getActivity()).inflate(R.layout.widget_alert_dialog_timelimit, new FrameLayout(getActivity()));
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) root.findViewById(R.id.tv_content);

        // Assumes the fragment came from newInstance, which always sets arguments.
        Bundle args = getArguments();
        if (args.containsKey("title")) {
            tvTitle.setText(args.getString("title"));
        }

        if (args.containsKey("content")) {
            tvContent.setText(args.getString("content"));
        }

        Button btnOk = (Button) root.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onTimeLimitClick();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Translucent_NoTitle)
                .setCancelable(false)
                .setView(root);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        // Cancelable is turned off on both the builder and the created dialog. Taps outside the
        // dialog are blocked separately here.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setTimeLimitClickListener(OnTimeLimitClickListener listener) {
        this.listener = listener;
    }

    public interface OnTimeLimitClickListener {
        void onTimeLimitClick();
    }
}
