// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): global look settings. dialog_theme 1 picks the dark
// system dialog theme, anything else the light one; style, tip_theme and use_blur are kept but this
// replacement draws every style alike (plain system dialogs, no blur).
package com.kongzue.dialog.v2;

import android.app.AlertDialog;

public final class DialogSettings {
    private static final int THEME_DARK = 1;

    public static int style;
    public static int tip_theme;
    public static int dialog_theme;
    public static boolean use_blur = true;

    private DialogSettings() {
    }

    @SuppressWarnings("deprecation")
    static int alertTheme() {
        return dialog_theme == THEME_DARK ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }
}
