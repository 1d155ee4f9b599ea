/*
 * Sends a POST request with a multipart/form-data body whose text fields and files are collected
 * by the nested Builder, then parses the JSON reply with Gson into the caller's RespBase subclass.
 * On the first addParams or addFile call, the Builder creates the entity and its Content-Type
 * header together, and both carry the same random boundary. getBody serialises that entity, and
 * parseNetworkResponse turns a nonzero error field into an ApiError. Success and every failure
 * reach the single ApiHandler, which serves as both listener and error listener.
 */
package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.resp.RespBase;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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

public class ApiMultipartRequest<T extends RespBase> extends Request<T> {

    private final Gson gson;

    private final Class<T> clazz;

    private final MultipartEntity multipartEntity;

    private final ApiHandler<T> handler;

    private final String contentType;

    public ApiMultipartRequest(final Builder<T> builder) {
        this(builder.method, builder.url, builder.multipartEntity, builder.contentType, builder.clazz, builder.handler);
    }

    protected ApiMultipartRequest(int method, String url, MultipartEntity multipartEntity, String contentType,
                                  Class<T> clazz, ApiHandler<T> handler) {
        // The handler doubles as Volley's error listener, so ApiError and ParseError results both
        // arrive at its onErrorResponse.
        super(method, url, handler);
        this.gson = new Gson();
        this.clazz = clazz;
        this.multipartEntity = multipartEntity;
        this.handler = handler;
        this.contentType = contentType;
    }

    @Override
    public String getBodyContentType() {
        // Must name the same boundary as the entity, which the builder ensures by deriving both
        // from one generated string.
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, files included, is buffered in memory before sending; an IOException
        // while writing is rethrown unchecked.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header. When the header names none, UTF-8,
            // the JSON default, is used.
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty reply makes Gson return null, so the next line throws and the catch-all
            // below reports it as a ParseError.
            T t = gson.fromJson(jsonStr, clazz);
            // A reply that parses but has a nonzero error, such as 99 for an expired token,
            // becomes an ApiError with the server's code and message.
            if (t.getError() != ApiDefines.Error.SUCCESS) {
                result = Response.error(new ApiError(t.getError(), t.getErrorMessage()));
            } else {
                result = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        handler.onResponse(response);
    }

    public static class Builder<T extends RespBase> {

        /**
         * Fixed to POST; the builder has no way to change it.
         */
        private final int method = Method.POST;
        private String url;
        private ApiHandler<T> handler;
        private Class<T> clazz;
        private MultipartEntity multipartEntity;
        private String contentType;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> clazz(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder<T> handler(ApiHandler<T> handler) {
            this.handler = handler;
            return this;
        }

        public Builder<T> addParams(String name, String params) {
            // Lazy creation: whichever of addParams or addFile runs first makes the entity and
            // header. build is therefore only usable after at least one part has been added.
            if (multipartEntity == null) {
                String boundary = generateBoundary();
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, Charset.forName("utf-8"));
                contentType = generateContentType(boundary, Charset.forName("utf-8"));
            }
            try {
                // Text parts use the platform default charset. If encoding fails, the field is
                // left out after the stack trace is printed.
                multipartEntity.addPart(name, new StringBody(params, Charset.defaultCharset()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder<T> addFile(String fileKey, File file) {
            if (multipartEntity == null) {
                String boundary = generateBoundary();
                multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, Charset.forName("utf-8"));
                contentType = generateContentType(boundary, Charset.forName("utf-8"));
            }
            // The file is only read when getBody writes the entity, so it must still exist when
            // the request is sent.
            multipartEntity.addPart(fileKey, new FileBody(file));
            return this;
        }

        public ApiMultipartRequest<T> build() {
            return new ApiMultipartRequest<T>(this);
        }

        /**
         * The 64 characters allowed in a boundary: '-', '_', the ten digits and both letter cases.
         */
        private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        protected String generateBoundary() {
            final StringBuilder buf = new StringBuilder();
            final Random rand = new Random();
            // nextInt(11) yields 0 to 10, so the boundary is 30 to 40 characters long.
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
            // With UTF-8 the result reads "multipart/form-data; boundary=<boundary>;
            // charset=UTF-8"; a null charset leaves the charset suffix off.
            if (charset != null) {
                buf.append("; charset=");
                buf.append(charset.name());
            }
            return buf.toString();
        }
    }

}
