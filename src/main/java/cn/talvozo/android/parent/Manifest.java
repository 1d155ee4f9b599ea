/*
 * Exposes one permission name constant under a nested permission class.
 */
package cn.talvozo.android.parent;

public final class Manifest {
    public static final class permission {
        public static final String parent = "getui.permission.GetuiService.cn.talvozo.android.parent";
    }
}
