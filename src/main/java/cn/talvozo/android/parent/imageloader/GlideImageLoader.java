/*
 * Static helpers that hand an image URL to Glide and show the result in an ImageView. Each request
 * uses one drawable as both placeholder and error image, and turns animation off. Each shape has
 * four overloads, taking a Context, Activity, FragmentActivity or Fragment. The compile-time type
 * of the first argument picks the overload, and overloads of one name do not all apply the same
 * transformation. loadAvater and loadAd fix the drawable and cache strategy and delegate to the
 * plain, circle or round loaders, while loadAccountBg builds its own request; the class keeps no
 * state between calls.
 */
package cn.talvozo.android.parent.imageloader;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class GlideImageLoader {
    /**
     * Shape codes read by the loadAvater overloads: TYPE_RAW goes to load, TYPE_CIRCLE to
     * loadCircle and TYPE_ROUND to loadRound, and any other int matches no case, so nothing is
     * loaded.
     */
    public static final int TYPE_RAW = 1;
    public static final int TYPE_CIRCLE = 2;
    public static final int TYPE_ROUND = 3;

    /**
     * Rounds corners with GlideRoundTransform built from its one-argument constructor, with no
     * center crop first. The request follows the lifecycle of the context passed in, so an
     * application context ties it to the application rather than to a screen. The transform itself
     * always gets the application context.
     */
    public static void loadRound(Context context, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(context)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context.getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    public static void loadRound(Activity activity, String url, ImageView imageView, @DrawableRes int blankResources) {
        // Null, finishing or destroyed activities are turned away before Glide.with is reached,
        // since Glide rejects a destroyed activity; the ImageView then keeps whatever it already
        // showed.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()
                ) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(activity.getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Unlike the Context and Activity overloads, this one center-crops before rounding with
     * SizeUtils.dp2px(4). The same object passed under its Activity type would instead get
     * loadRound(Activity) and its different corners.
     */
    public static void loadRound(FragmentActivity fragmentActivity, String url, ImageView imageView, @DrawableRes int blankResources) {
        if (fragmentActivity == null || fragmentActivity.isFinishing()
                || fragmentActivity.isDestroyed()
                ) {
            return;
        }
        // The transformations run in the listed order, so the corners are rounded on the already
        // cropped bitmap that fills the view. On a screen of density 2.0, dp2px(4) passes 8 pixels
        // to GlideRoundTransform.
        Glide.with(fragmentActivity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(
                        new CenterCrop(fragmentActivity.getApplicationContext())
                        , new GlideRoundTransform(fragmentActivity.getApplicationContext(), SizeUtils.dp2px(4))
                )
                .into(imageView);
    }

    /**
     * Passes the value 8f to GlideRoundTransform and does no center crop. The request is tied to
     * the fragment, and the transform gets the application context reached through
     * fragment.getContext().
     */
    public static void loadRound(Fragment fragment, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(fragment)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(fragment.getContext().getApplicationContext(), 8f))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Crops to a circle with GlideCircleTransform. The four loadCircle overloads differ only in
     * the object handed to Glide.with, which decides which lifecycle pauses or clears the request.
     */
    public static void loadCircle(Context context, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(context)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(context.getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    public static void loadCircle(Activity activity, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(activity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(activity.getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    public static void loadCircle(FragmentActivity fragmentActivity, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(fragmentActivity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(fragmentActivity.getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * A request bound to a fragment is paused and cleared along with that fragment's lifecycle.
     */
    public static void loadCircle(Fragment fragment, String url, ImageView imageView, @DrawableRes int blankResources) {
        Glide.with(fragment)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(fragment.getContext().getApplicationContext()))
                .dontAnimate()
                .into(imageView);
    }

    /**
     * dontTransform leaves the decoded bitmap as it is, so only the ImageView's own scaleType
     * decides how it is fitted on screen. The other load overloads center-crop instead, and the
     * caller chooses the disk cache strategy in every one.
     */
    public static void load(Context context, String url, ImageView imageView, @DrawableRes int blankResources, DiskCacheStrategy diskCacheStrategy) {
        Glide.with(context)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .dontTransform()
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Center-crops the decoded image to the view's size before display. With
     * DiskCacheStrategy.ALL, that cropped result is cached on disk as well as the original.
     */
    public static void load(Activity activity, String url, ImageView imageView, @DrawableRes int blankResources, DiskCacheStrategy diskCacheStrategy) {
        Glide.with(activity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .centerCrop()
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same center-crop request, bound to the FragmentActivity's lifecycle.
     */
    public static void load(FragmentActivity fragmentActivity, String url, ImageView imageView, @DrawableRes int blankResources, DiskCacheStrategy diskCacheStrategy) {
        Glide.with(fragmentActivity)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .centerCrop()
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same center-crop request, bound to the fragment's lifecycle.
     */
    public static void load(Fragment fragment, String url, ImageView imageView, @DrawableRes int blankResources, DiskCacheStrategy diskCacheStrategy) {
        Glide.with(fragment)
                .load(url)
                .placeholder(blankResources)
                .error(blankResources)
                .centerCrop()
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Uses R.mipmap.ic_default as placeholder and error image for every shape. TYPE_RAW here
     * reaches load(Context, ...), which does no center crop, and an unknown code falls through the
     * switch without loading anything.
     */
    public static void loadAvater(Context context, String url, ImageView imageView, int avaterType) {
        switch (avaterType) {
            case GlideImageLoader.TYPE_RAW:
                GlideImageLoader.load(context, url, imageView, R.mipmap.ic_default, DiskCacheStrategy.ALL);
                break;
            case GlideImageLoader.TYPE_CIRCLE:
                GlideImageLoader.loadCircle(context, url, imageView, R.mipmap.ic_default);
                break;
            case GlideImageLoader.TYPE_ROUND:
                GlideImageLoader.loadRound(context, url, imageView, R.mipmap.ic_default);
                break;
        }
    }


    /**
     * TYPE_ROUND goes through loadRound(Activity), which skips finishing or destroyed activities,
     * and TYPE_RAW gets a center crop.
     */
    public static void loadAvater(Activity activity, String url, ImageView imageView, int avaterType) {
        switch (avaterType) {
            case GlideImageLoader.TYPE_RAW:
                GlideImageLoader.load(activity, url, imageView, R.mipmap.ic_default, DiskCacheStrategy.ALL); //centerCrop效果
                break;
            case GlideImageLoader.TYPE_CIRCLE:
                GlideImageLoader.loadCircle(activity, url, imageView, R.mipmap.ic_default);
                break;
            case GlideImageLoader.TYPE_ROUND:
                GlideImageLoader.loadRound(activity, url, imageView, R.mipmap.ic_default);
                break;
        }
    }

    /**
     * Because the parameter is declared as FragmentActivity, TYPE_ROUND resolves to
     * loadRound(FragmentActivity), which crops and then rounds with 4dp.
     */
    public static void loadAvater(FragmentActivity activity, String url, ImageView imageView, int avaterType) {
        switch (avaterType) {
            case GlideImageLoader.TYPE_RAW:
                GlideImageLoader.load(activity, url, imageView, R.mipmap.ic_default, DiskCacheStrategy.ALL); //centerCrop效果
                break;
            case GlideImageLoader.TYPE_CIRCLE:
                GlideImageLoader.loadCircle(activity, url, imageView, R.mipmap.ic_default);
                break;
            case GlideImageLoader.TYPE_ROUND:
                GlideImageLoader.loadRound(activity, url, imageView, R.mipmap.ic_default);
                break;
        }
    }

    /**
     * TYPE_ROUND here gets the 8f value of loadRound(Fragment).
     */
    public static void loadAvater(Fragment fragment, String url, ImageView imageView, int avaterType) {
        switch (avaterType) {
            case GlideImageLoader.TYPE_RAW:
                GlideImageLoader.load(fragment, url, imageView, R.mipmap.ic_default, DiskCacheStrategy.ALL);
                break;
            case GlideImageLoader.TYPE_CIRCLE:
                GlideImageLoader.loadCircle(fragment, url, imageView, R.mipmap.ic_default);
                break;
            case GlideImageLoader.TYPE_ROUND:
                GlideImageLoader.loadRound(fragment, url, imageView, R.mipmap.ic_default);
                break;
        }
    }

    /**
     * Uses R.drawable.img_default_school_banner as placeholder and error image, with full disk
     * caching. Through load(Context, ...) this version shows the image untransformed, while the
     * other loadAd overloads center-crop.
     */
    public static void loadAd(Context context, String url, ImageView imageView) {
        GlideImageLoader.load(context, url, imageView, R.drawable.img_default_school_banner, DiskCacheStrategy.ALL);
    }

    public static void loadAd(Activity activity, String url, ImageView imageView) {
        GlideImageLoader.load(activity, url, imageView, R.drawable.img_default_school_banner, DiskCacheStrategy.ALL); //centerCrop效果
    }

    public static void loadAd(FragmentActivity activity, String url, ImageView imageView) {
        GlideImageLoader.load(activity, url, imageView, R.drawable.img_default_school_banner, DiskCacheStrategy.ALL); //centerCrop效果
    }

    public static void loadAd(Fragment fragment, String url, ImageView imageView) {
        GlideImageLoader.load(fragment, url, imageView, R.drawable.img_default_school_banner, DiskCacheStrategy.ALL); //centerCrop效果
    }

    /**
     * DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, so the center crop is
     * redone on each load instead of being read back from the cache.
     */
    public static void loadAccountBg(FragmentActivity activity, String url, ImageView imageView) {
        Glide.with(activity)
                .load(url)
                .placeholder(R.drawable.img_circle_banner_default)
                .error(R.drawable.img_circle_banner_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(imageView);
    }
}
