package cn.talvozo.android.parent.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME type and extension of a file path or URL, from its extension.
 */
public final class MimeTypeUtils {

    private static final String DEFAULT_TYPE = "application/octet-stream";

    /**
     * The media the app uploads and shows; other extensions are asked of the platform.
     */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("webp", "image/webp");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("mov", "video/quicktime");
        TYPES.put("avi", "video/x-msvideo");
        TYPES.put("mkv", "video/x-matroska");
        TYPES.put("amr", "audio/amr");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("aac", "audio/aac");
        TYPES.put("m4a", "audio/mp4");
        TYPES.put("wav", "audio/x-wav");
        TYPES.put("txt", "text/plain");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("apk", "application/vnd.android.package-archive");
    }

    private MimeTypeUtils() {
        throw new AssertionError();
    }

    public static String getMimeType(File file) {
        return getMimeType(file == null ? null : file.getName());
    }

    /**
     * Never null: an unknown or missing extension gives application/octet-stream.
     */
    public static String getMimeType(String path) {
        String extension = getExtension(path);
        if (extension.isEmpty()) {
            return DEFAULT_TYPE;
        }
        extension = extension.substring(1).toLowerCase(Locale.US);
        String type = TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type == null ? DEFAULT_TYPE : type;
    }

    /**
     * The extension with its dot (".jpg"), or "" when the last path segment has none. A URL's
     * query and fragment are ignored.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }
}
