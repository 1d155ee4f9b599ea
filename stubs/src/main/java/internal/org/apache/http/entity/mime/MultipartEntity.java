/*
 * Replacement for the repackaged Apache httpmime (internal.org.apache.http.entity.mime): writes a
 * multipart/form-data body (RFC 7578) with the given boundary: each part as "--boundary", its
 * Content-Disposition (name, and filename for files), its Content-Type, a blank line and its bytes;
 * then "--boundary--".
 */
package internal.org.apache.http.entity.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import internal.org.apache.http.entity.mime.content.ContentBody;

/**
 * Unlike httpmime's MultipartEntity, this is no HttpEntity: there is no getContentType or
 * getContentLength, so callers must set the boundary header themselves.
 */
public class MultipartEntity {
    private static final byte[] CRLF = {'\r', '\n'};

    private final HttpMultipartMode mode;
    private final String boundary;
    private final Charset charset;
    private final List<String> names = new ArrayList<>();
    private final List<ContentBody> bodies = new ArrayList<>();

    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
        this.mode = mode;
        // A null boundary is kept and written as "--null" here, whereas httpmime generates a
        // random boundary when none is given.
        this.boundary = boundary;
        this.charset = charset != null ? charset : Charset.forName("US-ASCII");
    }

    public void addPart(String name, ContentBody body) {
        names.add(name);
        bodies.add(body);
    }

    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            ContentBody body = bodies.get(i);
            write(out, "--" + boundary);
            out.write(CRLF);
            StringBuilder disposition = new StringBuilder("Content-Disposition: form-data; name=\"")
                    .append(names.get(i)).append('"');
            if (body.getFilename() != null) {
                disposition.append("; filename=\"").append(body.getFilename()).append('"');
            }
            write(out, disposition.toString());
            out.write(CRLF);
            String type = body.getMimeType();
            if (body.getCharset() != null) {
                type += "; charset=" + body.getCharset();
            }
            write(out, "Content-Type: " + type);
            out.write(CRLF);
            if (mode == HttpMultipartMode.STRICT) {
                write(out, "Content-Transfer-Encoding: " + body.getTransferEncoding());
                out.write(CRLF);
            }
            out.write(CRLF);
            body.writeTo(out);
            out.write(CRLF);
        }
        write(out, "--" + boundary + "--");
        out.write(CRLF);
    }

    private void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(charset));
    }
}
