// Replacement for ActivityRouter (com.github.mzule.activityrouter): the segments of a route format
// ("chat/:chatType") or of a URL's host and path, with the scheme left out.
package com.github.mzule.activityrouter.router;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Path {
    final List<String> segments;

    private Path(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    /** Splits "a/b/:c" (or "scheme://a/b/:c") on '/', dropping empty segments. */
    static Path ofFormat(String format) {
        String s = format;
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        return new Path(split(s, false));
    }

    /** Host and path of a URL string "scheme://host/p1/p2?query#frag", each segment URL-decoded. */
    static Path ofUrl(String url) {
        String s = url;
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int end = s.length();
        int q = s.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int f = s.indexOf('#');
        if (f >= 0 && f < end) {
            end = f;
        }
        return new Path(split(s.substring(0, end), true));
    }

    Path withoutFirst() {
        return new Path(new ArrayList<>(segments.subList(Math.min(1, segments.size()), segments.size())));
    }

    static boolean isParam(String segment) {
        return segment.startsWith(":") && segment.length() > 1;
    }

    private static List<String> split(String s, boolean decode) {
        List<String> out = new ArrayList<>();
        for (String part : s.split("/")) {
            if (!part.isEmpty()) {
                out.add(decode ? Uri.decode(part) : part);
            }
        }
        return out;
    }
}
