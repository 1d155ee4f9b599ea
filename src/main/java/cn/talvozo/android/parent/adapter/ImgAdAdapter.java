/*
 * Pager adapter that shows a list of Adv banners as full images. instantiateItem inflates an
 * ImageView, adds it to the container, loads ad.logo with Glide and returns the view itself as the
 * page key. That is why isViewFromObject compares by identity and destroyItem removes the same
 * object. Clicking an image opens BrowserActivity with the ad's name and link.
 */
package cn.talvozo.android.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BrowserActivity;
import cn.talvozo.android.parent.entity.Adv;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImgAdAdapter extends PagerAdapter {

    private Context context;
    private List<Adv> ads;

    public ImgAdAdapter(Context context, List<Adv> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public ImageView instantiateItem(ViewGroup container, int position) {
        final Adv ad = ads.get(position);
        ImageView iv = (ImageView) LayoutInflater.from(context)
                .inflate(R.layout.simple_ad_image_1, container, false);
        // The view is added before returning because PagerAdapter leaves adding page views to the
        // container to the adapter.
        container.addView(iv);

        // Glide keeps the source data in its disk cache, crops the image to fill the view, and
        // shows the placeholder until loading finishes.
        Glide.with(context).load(ad.logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop()
                .placeholder(R.mipmap.default_img_camera_ad).crossFade().into(iv);

        iv.setOnClickListener(new AdImgClickListener(ad));
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private class AdImgClickListener implements View.OnClickListener {

        private Adv ad;

        public AdImgClickListener(Adv ad) {
            this.ad = ad;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when the ad has no link. TextUtils.isEmpty treats both null and ""
            // as empty.
            if (v instanceof ImageView && !TextUtils.isEmpty(ad.link)) {
                Intent intent = new Intent(context, BrowserActivity.class);
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires that flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("key_title", ad.name);
                intent.putExtra("key_url", ad.link);
                context.startActivity(intent);
            }
        }
    }

}
