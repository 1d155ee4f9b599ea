/*
 * Builds a blocking alert that there is no network, with one button that opens the system wireless
 * settings and one that finishes the host activity.
 */
package cn.talvozo.android.parent.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Says there is no network and offers the network settings; the splash screen dismisses it when
 * the network is back.
 */
public class NoNetAvailableAlertFragment extends DialogFragment {

    /**
     * The simple class name, a fixed key the host can use to add this dialog and later find it
     * again.
     */
    public static final String TAG = NoNetAvailableAlertFragment.class.getSimpleName();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so back and taps outside do nothing; the user must choose settings or
        // exit, or the host must dismiss it.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("网络不可用")
                .setMessage("当前没有可用网络，请先设置网络")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit closes the whole host activity, not just the dialog.
                        getActivity().finish();
                    }
                })
                .create();
    }
}
