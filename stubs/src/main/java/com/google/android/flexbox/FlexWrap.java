// Replacement for flexbox-layout 1.0 (support library): whether items wrap into further lines.
// Only the value the screens use is defined; it is the one the replacement layouts implement.
package com.google.android.flexbox;

public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
