/*
 * Adapter that lets the galleryfinal photo picker display local images through Glide, by
 * implementing the picker's ImageLoader interface.
 */
package cn.talvozo.android.parent.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads the photo picker's thumbnails of local files with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // Skips the disk cache and the crossfade animation, and shows defaultDrawable both while
        // loading and when the load fails.
        DrawableRequestBuilder<String> request = Glide.with(activity)
                .load(path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate();
        // A size of 0 means the picker leaves the size to the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Clears only Glide's memory cache. It uses the application context from Utils, since no
        // activity is passed in.
        Glide.get(Utils.getContext()).clearMemory();
    }
}
