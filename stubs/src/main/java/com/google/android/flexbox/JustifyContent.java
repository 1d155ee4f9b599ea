// Replacement for flexbox-layout 1.0 (support library): how items are placed along a line.
// Only the value the screens use is defined; it is the one the replacement layouts implement.
package com.google.android.flexbox;

public final class JustifyContent {
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
