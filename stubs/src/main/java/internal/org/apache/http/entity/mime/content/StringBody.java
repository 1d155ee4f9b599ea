/*
 * Replacement for the repackaged Apache httpmime: a text part, encoded in the given charset.
 */
package internal.org.apache.http.entity.mime.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Unlike httpmime's StringBody, this has no getContentLength or getReader; the bytes come only
 * through writeTo.
 */
public class StringBody implements ContentBody {
    private final byte[] content;
    private final Charset charset;

    public StringBody(String text, Charset charset) throws UnsupportedEncodingException {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        this.charset = charset != null ? charset : Charset.forName("US-ASCII");
        this.content = text.getBytes(this.charset.name());
    }

    @Override
    public String getMimeType() {
        return "text/plain";
    }

    @Override
    public String getCharset() {
        return charset.name();
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
