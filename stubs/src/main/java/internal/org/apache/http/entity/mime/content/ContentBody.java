/*
 * Replacement for the repackaged Apache httpmime: one part's content.
 */
package internal.org.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody {
    String getMimeType();

    String getCharset();

    String getTransferEncoding();

    /** The file name for a file part, null for a plain field. */
    String getFilename();

    void writeTo(OutputStream out) throws IOException;
}
