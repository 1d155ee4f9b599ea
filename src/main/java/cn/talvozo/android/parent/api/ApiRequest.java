/*
 * Carries a GET or POST request whose JSON reply Gson parses into a RespBase subclass, treating a
 * nonzero error field as an ApiError. Requests come from the constructors or from the nested
 * Builder. The Builder's url() appends the parameters as a query string when the method is GET and
 * leaves the address bare for POST. The same parameter map is also returned from getParams, which
 * Volley reads to build the form body of a POST. Success and failure both go to the one
 * ApiHandler.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApiRequest<T extends RespBase> extends Request<T> {

    private final Gson gson;

    private final Class<T> clazz;

    private final Map<String, String> params;

    private final ApiHandler<T> handler;

    /**
     * GET with no parameters; any query must already be part of the url.
     */
    public ApiRequest(String url, Class<T> clazz, ApiHandler<T> handler) {
        this(Method.GET, url, null, clazz, handler);
    }

    /**
     * POST whose map Volley sends as a form body.
     */
    public ApiRequest(String url, Map<String, String> params, Class<T> clazz, ApiHandler<T> handler) {
        this(Method.POST, url, params, clazz, handler);
    }

    public ApiRequest(final Builder<T> builder) {
        // url() runs here, at build time, so the method set last before build decides whether the
        // parameters go into the query.
        this(builder.method, builder.url(), builder.params, builder.clazz, builder.handler);
    }

    public ApiRequest(int method, String url, Map<String, String> params, Class<T> clazz, ApiHandler<T> handler) {
        // The handler is also registered as the error listener, so failures reach its
        // onErrorResponse.
        super(method, url, handler);
        this.gson = new Gson();
        this.clazz = clazz;
        this.params = params;
        this.handler = handler;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Returned as is and possibly null. For a builder GET, the same pairs are already in the
        // query string.
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty reply yields null from Gson; the resulting NullPointerException is caught
            // below and reported as a ParseError.
            T t = gson.fromJson(jsonStr, clazz);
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
         * GET unless post() is called before build.
         */
        private int method = Method.GET;
        private String url;
        private ApiHandler<T> handler;
        private Class<T> clazz;
        private Map<String, String> params;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        /**
         * 当get请求时，返回用参数拼接好的url
         * @return  url
         */
        public String url() {
            String url;
            if (method == Method.POST) {
                url = this.url;
            } else {
                // Keys and values are appended URL encoded as UTF-8. Their order follows
                // the map's iteration order.
                if (params != null && !params.isEmpty()) {
                    StringBuilder sb = new StringBuilder(this.url);
                    sb.append("?");
                    Set<Map.Entry<String, String>> entrySet = params.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        sb.append(String.format("%s=%s&", encode(entry.getKey()), encode(entry.getValue())));
                    }
                    // Drops the trailing '&'. With url "a" and pairs k=v and x="y z", this gives
                    // "a?k=v&x=y+z", with pair order taken from the map.
                    url = sb.deleteCharAt(sb.length() - 1).toString();
                } else {
                    url = this.url;
                }
            }
            return url;
        }

        private static String encode(String s) {
            try {
                // String.valueOf turns a null key or value into the text "null" rather than
                // failing.
                return URLEncoder.encode(String.valueOf(s), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this branch does not run in practice.
                throw new RuntimeException(e);
            }
        }

        public Builder<T> clazz(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        public Builder<T> handler(ApiHandler<T> handler) {
            this.handler = handler;
            return this;
        }

        public Builder<T> post() {
            this.method = Method.POST;
            return this;
        }

        public Builder<T> get() {
            this.method = Method.GET;
            return this;
        }

        public Builder<T> params(Map<String, String> params) {
            // The map is stored, not copied, so later addParams calls put entries into the
            // caller's map.
            this.params = params;
            return this;
        }

        public Builder<T> addParams(String name, String params) {
            if (this.params == null) {
                // A HashMap, so pairs added here appear in the query in hash order, not insertion
                // order.
                this.params = new HashMap<>();
            }
            this.params.put(name, params);
            return this;
        }

        public ApiRequest<T> build() {
            return new ApiRequest<>(this);
        }
    }

}
