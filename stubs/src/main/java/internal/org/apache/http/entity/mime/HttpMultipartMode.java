/*
 * Replacement for the repackaged Apache httpmime (internal.org.apache.http.entity.mime): header modes.
 */
package internal.org.apache.http.entity.mime;

public enum HttpMultipartMode {
    STRICT,
    BROWSER_COMPATIBLE
}
