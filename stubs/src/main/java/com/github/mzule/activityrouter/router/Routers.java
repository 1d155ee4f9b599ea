// Replacement for ActivityRouter (com.github.mzule.activityrouter): the route table (filled once by
// the generated RouterMapping.map()) and open(), which matches a "scheme://host/path?query" URL
// against it and starts the target Activity with the path and query values as extras.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Routers {
    /** Extra that carries the URL a route was opened with. */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final String TABLE_CLASS = "com.github.mzule.activityrouter.router.RouterMapping";
    private static final List<Mapping> MAPPINGS = new ArrayList<>();
    private static boolean initialized;

    static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        synchronized (MAPPINGS) {
            MAPPINGS.add(new Mapping(format, activity, method, extraTypes));
        }
    }

    private static void initIfNeed() {
        synchronized (MAPPINGS) {
            if (initialized) {
                return;
            }
            initialized = true;
            try {
                Class.forName(TABLE_CLASS).getMethod("map").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route table " + TABLE_CLASS + " could not be loaded", e);
            }
            Collections.sort(MAPPINGS, new Comparator<Mapping>() {
                @Override
                public int compare(Mapping a, Mapping b) {
                    return Mapping.compare(a, b);
                }
            });
        }
    }

    public static boolean open(Context context, String url) {
        return url != null && route(context, url);
    }

    public static boolean open(Context context, Uri uri) {
        return uri != null && route(context, uri.toString());
    }

    private static boolean route(Context context, String url) {
        initIfNeed();
        Path path = Path.ofUrl(url);
        Mapping mapping = find(path);
        if (mapping == null) {
            return false;
        }
        Bundle extras = mapping.parseExtras(matchedPath(mapping, path), url);
        extras.putString(KEY_RAW_URL, url);
        if (mapping.method != null) {
            mapping.method.invoke(context, extras);
            return true;
        }
        Intent intent = new Intent(context, mapping.activity);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Host and path first; failing that, the path without the host. */
    private static Mapping find(Path path) {
        synchronized (MAPPINGS) {
            for (Mapping m : MAPPINGS) {
                if (m.match(path)) {
                    return m;
                }
            }
            Path noHost = path.withoutFirst();
            for (Mapping m : MAPPINGS) {
                if (m.match(noHost)) {
                    return m;
                }
            }
            return null;
        }
    }

    private static Path matchedPath(Mapping mapping, Path path) {
        return mapping.match(path) ? path : path.withoutFirst();
    }
}
