/*
 * Fills the login form of a LoginActivity when a dialog list item is chosen: item indexes 0 to 2
 * each write their own fixed phone number and a password into the activity's package-visible
 * fields.
 */
package cn.talvozo.android.parent.ui;

import android.content.DialogInterface;

class AccountSelectListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    AccountSelectListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case 0: {
                activity.etPhone.setText("80000000001");
                activity.etPwd.setText("PASSWORD_PLACEHOLDER");
                break;
            }
            case 1: {
                activity.etPhone.setText("80000000002");
                activity.etPwd.setText("PASSWORD_PLACEHOLDER");
                break;
            }
            case 2: {
                activity.etPhone.setText("80000000003");
                activity.etPwd.setText("PASSWORD_PLACEHOLDER");
                break;
            }
            // Any other index, including negative button values, leaves both fields untouched.
            default:
                break;

        }
    }
}
