/*
 * OkHttp interceptor that, when NetworkUtils reports no connection, rewrites the request to be
 * answered only from the HTTP cache, accepting entries up to seven days stale. Online requests
 * pass through unchanged.
 */
package cn.talvozo.android.parent.api.interceptor;

import com.blankj.utilcode.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OfflineCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if(!NetworkUtils.isConnected()){
            // With onlyIfCached and no usable cached entry, OkHttp answers with a 504 response
            // instead of going to the network.
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(7, TimeUnit.DAYS) //离线缓存保留一周的时间
                    .build();
            request = request.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .cacheControl(cacheControl)
                    .build();
        }
        return chain.proceed(request);
    }
}
