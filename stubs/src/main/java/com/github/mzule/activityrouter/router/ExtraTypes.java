// Replacement for ActivityRouter (com.github.mzule.activityrouter): per-route extra settings: which
// parameter names are put as int extras (the rest are Strings) and an optional key renaming map.
package com.github.mzule.activityrouter.router;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExtraTypes {
    public static final int STRING = -1;
    public static final int INT = 1;

    private Set<String> intExtra = Collections.emptySet();
    private Map<String, String> transfer;

    public void setIntExtra(String[] names) {
        intExtra = names == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(names));
    }

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    /** The type of the extra put for a URL parameter name. */
    public int getType(String name) {
        return intExtra.contains(name) ? INT : STRING;
    }

    /** The extra key for a URL parameter name (renamed where the transfer map says so). */
    public String transfer(String name) {
        if (transfer == null) {
            return name;
        }
        String to = transfer.get(name);
        return to == null ? name : to;
    }
}
