/*
 * Sends the same kind of multipart POST as ApiMultipartRequest but hands the reply back as plain
 * decoded text, with no JSON parsing and no check of an error field. Its nested Builder collects
 * text fields and files into one entity, and the entity's random boundary is also written into the
 * Content-Type header. The success and error listeners are supplied separately, so callers choose
 * their own error handling instead of an ApiHandler.
 */
package cn.talvozo.android.parent.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import internal.org.apache.http.entity.mime.HttpMultipartMode;
import internal.org.apache.http.entity.mime.MultipartEntity;
import internal.org.apache.http.entity.mime.content.FileBody;
import internal.org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Random;

public class ApiMultipartRespStringRequest extends Request<String> {

    private final MultipartEntity multipartEntity;

    private final String contentType;

    private final Response.Listener<String> listener;

    public ApiMultipartRespStringRequest(final Builder builder) {
        this(builder.method, builder.url, builder.multipartEntity, builder.contentType, builder.listener,
                builder.errorListener);
    }

    protected ApiMultipartRespStringRequest(int method, String url, MultipartEntity multipartEntity, String contentType,
                                            Response.Listener<String> listener,
                                            Response.ErrorListener errorListener) {
        // Only the error listener goes to Volley; the success listener is kept here and called
        // from deliverResponse.
        super(method, url, errorListener);
        this.multipartEntity = multipartEntity;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        // Built from the same boundary string as the entity, which keeps the header and the body's
        // part separators in agreement.
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            // A failure to serialise the body is wrapped in AuthFailureError, the checked
            // VolleyError type getBody may throw, so Volley can route it to the error listener.
            throw new AuthFailureError("Unable to write multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is named. The
            // text is then passed on unchanged, whatever error field it may hold.
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            result = Response.success(jsonStr, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    public static class Builder {

        /**
         * Always POST; there is no setter.
         */
        private final int method = Method.POST;
        private String url;
        private Response.Listener<String> listener;
        private Response.ErrorListener errorListener;
        private MultipartEntity multipartEntity;
        private String contentType;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder listener(Response.Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Builder errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder addParams(String name, String params) {
            // The entity and header are made together on the first added part; calling build
            // before any part leaves both null.
            if (multipartEntity == null) {
                String boundary = generateBoundary();
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, Charset.forName
                        ("utf-8"));
                contentType = generateContentType(boundary, Charset.forName("utf-8"));
            }
            try {
                // Text parts here are encoded as UTF-8, the charset the entity declares. An
                // encoding failure only prints a stack trace and skips the field.
                multipartEntity.addPart(name, new StringBody(params, Charset.forName("utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder addFile(String fileKey, File file) {
            if (multipartEntity == null) {
                String boundary = generateBoundary();
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, Charset.forName
                        ("utf-8"));
                contentType = generateContentType(boundary, Charset.forName("utf-8"));
            }
            // The file is read only when getBody writes the entity, so it must still exist at send
            // time.
            multipartEntity.addPart(fileKey, new FileBody(file));
            return this;
        }

        public ApiMultipartRespStringRequest build() {
            return new ApiMultipartRespStringRequest(this);
        }

        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                .toCharArray();

        protected String generateBoundary() {
            final StringBuilder buf = new StringBuilder();
            final Random rand = new Random();
            // Draws 30 to 40 characters from the 64 allowed; for example, 0 from nextInt(11) gives
            // a 30-character boundary.
            int count = rand.nextInt(11) + 30;
            for (int i = 0; i < count; i++) {
                buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
            }
            return buf.toString();
        }

        protected String generateContentType(final String boundary, final Charset charset) {
            StringBuilder buf = new StringBuilder();
            buf.append("multipart/form-data; boundary=");
            buf.append(boundary);
            // A null charset yields only "multipart/form-data; boundary=<boundary>".
            if (charset != null) {
                buf.append("; charset=");
                buf.append(charset.name());
            }
            return buf.toString();
        }
    }

}
