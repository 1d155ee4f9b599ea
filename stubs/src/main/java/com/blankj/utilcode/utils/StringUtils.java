// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): null-safe string comparison.
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
