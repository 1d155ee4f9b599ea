/*
 * Builds and caches the Retrofit service proxies the app uses to reach its server. One OkHttp
 * client is created when the class is first loaded and is shared by every service, so all calls
 * share its disk cache, timeouts, user-agent interceptors and APIVER header. Each getter creates
 * its proxy once under the class lock and returns that same instance afterwards. The teacher,
 * parent and video proxies differ from the common one only by a path segment appended to the base
 * URL, and getService picks the teacher or parent proxy from the stored account's role.
 */
package cn.talvozo.android.parent.api;

import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.interceptor.UserAgentInterceptor;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 服务工厂
 */
@SuppressWarnings("all")
public class ServiceFactory {
    /**
     * Each proxy is built at most once. Volatile lets a thread that sees a non-null value without
     * taking the lock also see the fully built object. Teacher and parent share the RoleService
     * interface and differ only in base path.
     */
    private static volatile CommonService COMMON_SERVICE;//公共
    private static volatile RoleService TEACHER_SERVICE;//老师
    private static volatile RoleService PARENT_SERVICE;//家长
    private static volatile VideoService VIDEO_SERVICE;//视频云

    /**
     * Base URL of the server; the system property api.base.url (ending in "/") points every
     * service at another server, e.g. one on this machine.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://api.edu-cloud.example/v2/");

    // 设置Okhttp
    private static final OkHttpClient OK_HTTP_CLIENT;

    /**
     * Seconds, applied separately to connect, read and write.
     */
    private static final int TIMEOUT = 30;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes of HTTP response cache.
     */
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024L;

    static {
        // This block runs on first use of the class, so AbstractApp must already supply a context
        // and cache directory by then. Responses are cached in a "retrofit" subfolder of that
        // directory.
        File cacheFile = new File(AbstractApp.getSmartCacheDir(AbstractApp.getContext()), "retrofit");

        // Redirects are followed and failed connections retried inside OkHttp before a call
        // reports failure. The UserAgentInterceptor is registered twice: as an application
        // interceptor it sees each call once, and as a network interceptor it sees each actual
        // network request, including followed redirects.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 缓存设置
                .cache(new Cache(cacheFile, MAX_CACHE_SIZE))
                // 超时设置
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                // 其他
                .followRedirects(true)
                .retryOnConnectionFailure(true);
        // 设置user-agent
        builder.addNetworkInterceptor(new UserAgentInterceptor()).addInterceptor(new UserAgentInterceptor());
        // 设置api版本
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Requests are immutable, so a copy carrying the APIVER header is built. As a
                // network interceptor, this runs for every network hop, including redirects and
                // retries.
                Request request_api = request.newBuilder()
                        .addHeader("APIVER", "7")
                        .build();
                return chain.proceed(request_api);
            }
        });
        OK_HTTP_CLIENT = builder.build();
    }

    /**
     * Shared builder. Each create() yields a new Gson that writes null fields, formats Date values
     * as year-month-day and indents its output.
     */
    private static final GsonBuilder GSON_BUILDER = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd")
            .setPrettyPrinting();

    /**
     * 获取Gson
     */
    public static Gson getGson() {
        // Returns a new Gson on each call, configured like the ones the services use to parse
        // responses.
        return GSON_BUILDER.create();
    }

    /**
     * 获取公共服务
     */
    public static CommonService getCommonService() {
        // Double-checked locking: the unsynchronized check keeps the common path lock-free. The
        // second check inside the lock stops two threads that both saw null from building two
        // proxies.
        if (COMMON_SERVICE == null) {
            synchronized (ServiceFactory.class) {
                if (COMMON_SERVICE == null) {
                    // Scalars is registered first, so it handles String and primitive bodies and
                    // only other types reach Gson. Retrofit uses the first converter that accepts
                    // a type.
                    COMMON_SERVICE = new Retrofit.Builder()
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(GSON_BUILDER.create()))
                            .baseUrl(BASE_URL)
                            .client(OK_HTTP_CLIENT)
                            .build()
                            .create(CommonService.class);
                }
            }
        }
        return COMMON_SERVICE;
    }

    /**
     * 获取老师服务
     */
    public static RoleService getTeacherService() {
        if (TEACHER_SERVICE == null) {
            synchronized (ServiceFactory.class) {
                if (TEACHER_SERVICE == null) {
                    // The segment resolves under the base: with a base ending in v2/, calls go
                    // under v2/teacher/. The trailing slash keeps the result a valid Retrofit base
                    // URL.
                    TEACHER_SERVICE = new Retrofit.Builder()
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(GSON_BUILDER.create()))
                            .baseUrl(BASE_URL + "teacher/")
                            .client(OK_HTTP_CLIENT)
                            .build()
                            .create(RoleService.class);
                }
            }
        }
        return TEACHER_SERVICE;
    }

    /**
     * 获取家长服务
     */
    public static RoleService getParentService() {
        if (PARENT_SERVICE == null) {
            synchronized (ServiceFactory.class) {
                if (PARENT_SERVICE == null) {
                    // Same as the teacher proxy, but rooted under parent/.
                    PARENT_SERVICE = new Retrofit.Builder()
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(GSON_BUILDER.create()))
                            .baseUrl(BASE_URL + "parent/")
                            .client(OK_HTTP_CLIENT)
                            .build()
                            .create(RoleService.class);
                }
            }
        }
        return PARENT_SERVICE;
    }

    /**
     * 家长、老师服务
     */
    public static RoleService getService() {
        // Chooses by account role. No stored account, a parent, or a role matching neither check
        // gets the parent proxy; a teacher or master gets the teacher proxy. For example, an
        // account with T "E" but no Employer matches neither isTeacher nor isMaster, so it falls
        // back to the parent proxy.
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isEmpty(account)) {
            return getParentService();
        } else {
            if (account.isParent()) {
                return getParentService();
            } else if (account.isTeacher() || account.isMaster()) {
                return getTeacherService();
            } else {
                return getParentService();
            }
        }
    }

    /**
     * 获取摄像头
     */
    public static VideoService getVideoService() {
        if (VIDEO_SERVICE == null) {
            synchronized (ServiceFactory.class) {
                if (VIDEO_SERVICE == null) {
                    // Rooted under video/ and typed as VideoService, so it carries the camera,
                    // advert and payment endpoints.
                    VIDEO_SERVICE = new Retrofit.Builder()
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create(GSON_BUILDER.create()))
                            .baseUrl(BASE_URL + "video/")
                            .client(OK_HTTP_CLIENT)
                            .build()
                            .create(VideoService.class);
                }
            }
        }
        return VIDEO_SERVICE;
    }
}
