// Replacement for flexbox-layout 1.0 (support library): the direction items are placed in.
// Only the value the screens use is defined; it is the one the replacement layouts implement.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
