/*
 * Callback that hands over a single string to be displayed.
 */
package cn.talvozo.android.parent.ui.interfaces;

public interface INotInRange {
    void display(String s);
}
