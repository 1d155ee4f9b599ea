// Replacement for ActivityRouter (com.github.mzule.activityrouter): one route of the table: its
// format, target Activity (or method) and extra types; matches a URL path and builds the extras.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

final class Mapping {
    final String format;
    final Class<? extends Activity> activity;
    final MethodInvoker method;
    final ExtraTypes extraTypes;
    final Path path;

    Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        this.format = format;
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        this.path = Path.ofFormat(format);
    }

    /** Whether the segments match: same count, fixed segments equal, ":name" segments take anything. */
    boolean match(Path url) {
        List<String> mine = path.segments;
        List<String> theirs = url.segments;
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (int i = 0; i < mine.size(); i++) {
            String m = mine.get(i);
            if (!Path.isParam(m) && !m.equals(theirs.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Path values of the matched URL, then every query parameter ("&&" and empty parts skipped). */
    Bundle parseExtras(Path url, String rawUrl) {
        Bundle bundle = new Bundle();
        List<String> mine = path.segments;
        for (int i = 0; i < mine.size(); i++) {
            String m = mine.get(i);
            if (Path.isParam(m)) {
                put(bundle, m.substring(1), url.segments.get(i));
            }
        }
        String query = query(rawUrl);
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
                if (!key.isEmpty()) {
                    put(bundle, key, value);
                }
            }
        }
        return bundle;
    }

    private void put(Bundle bundle, String name, String value) {
        String key = extraTypes.transfer(name);
        if (extraTypes.getType(name) == ExtraTypes.INT) {
            try {
                bundle.putInt(key, Integer.parseInt(value.trim()));
                return;
            } catch (NumberFormatException ignored) {
                // not a number: falls through and is put as the text it is
            }
        }
        bundle.putString(key, value);
    }

    private static String query(String rawUrl) {
        int q = rawUrl.indexOf('?');
        if (q < 0) {
            return null;
        }
        int f = rawUrl.indexOf('#', q);
        return f < 0 ? rawUrl.substring(q + 1) : rawUrl.substring(q + 1, f);
    }

    /** Fixed segments sort before ":param" ones at the first position where two formats differ. */
    static int compare(Mapping a, Mapping b) {
        List<String> x = a.path.segments;
        List<String> y = b.path.segments;
        for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
            boolean px = Path.isParam(x.get(i));
            boolean py = Path.isParam(y.get(i));
            if (px != py) {
                return px ? 1 : -1;
            }
        }
        return 0;
    }
}
