/*
 * Glide module that sets global image options and the network loader. applyOptions selects RGB_565
 * decoding, a 200 MB disk cache, and memory and bitmap caches at Glide's computed defaults.
 * registerComponents clears both caches each time Glide initializes, then routes GlideUrl loads
 * through an OkHttp client with 15-second timeouts.
 */
package cn.talvozo.android.parent.app;

import android.content.Context;
import android.os.AsyncTask;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.SDCardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Glide全局配置
 */
public class GlideConfig extends OkHttpGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 使用RGB_565解码，降低内存占用
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        File cacheDir = getCacheDir();
        // getExternalCacheDir can return null even when the card reports available, so the
        // internal cache directory is the fallback.
        if (cacheDir == null) {
            cacheDir = context.getApplicationContext().getCacheDir();
        }
        String downloadDirectoryPath = cacheDir.getPath();
        // 1024 * 1024 * 200 = 209,715,200 bytes; the cache lives in a "glide" subdirectory of
        // cacheDir.
        int diskCacheSize = 1024 * 1024 * 200;
        // 磁盘缓存
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, "glide", diskCacheSize));

        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        // Set equal to the calculator's defaults; scaling these two values is where the memory
        // budget would be changed.
        int customMemoryCacheSize = defaultMemoryCacheSize;
        int customBitmapPoolSize = defaultBitmapPoolSize;

        // 内存缓存
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        // BitmapPool缓存池
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // 使Glide载入的资源能够兼容和ImageView的tag的使用的方法
        ViewTarget.setTagId(R.id.tag_glide);
    }

    private File getCacheDir() {
        if (SDCardUtils.isSDCardEnable()) { //SD卡可用
            return AbstractApp.getContext().getExternalCacheDir();
        } else {
            return AbstractApp.getContext().getCacheDir();
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.clearMemory();//清除内存缓存

        //使用异步任务在后台清理disk cache
        new AsyncTask<Void,Void,Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Glide.get(AbstractApp.getContext()).clearDiskCache();
                return null;
            }
        }.execute();

        // Replaces the default URL loader, so every network image request goes through the OkHttp
        // client built below.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(newOkHttpClient()));
    }

    // 自定义OkHttp
    private OkHttpClient newOkHttpClient() {
        // A new client is built on each registration; redirects are followed and failed
        // connections are retried.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .followRedirects(true)
                .retryOnConnectionFailure(true)
                .build();
    }

}
