// Replacement for Kongzue Dialog v2 (com.kongzue.dialog): called with the text and index of the BottomMenu item chosen.
package com.kongzue.dialog.listener;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
