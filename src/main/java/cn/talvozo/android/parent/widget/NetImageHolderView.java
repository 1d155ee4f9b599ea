/*
 * Supplies banner pages for AdItem data. createView builds one stretched ImageView per holder,
 * UpdateUI loads the item's image and stores its click target on that view, and onClick turns the
 * stored target into a browser route. createView must run before UpdateUI, because both use the
 * imageView field.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.bean.AdItem;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class NetImageHolderView implements Holder<AdItem>, View.OnClickListener {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdItem data) {
        // The target is stored on the view under R.id.tag_url, so onClick reads whichever item was
        // bound to this view last.
        imageView.setTag(R.id.tag_url, data.getTarget());
        GlideImageLoader.load(context, data.getUrl(), imageView, R.drawable.img_default_school_banner_2, DiskCacheStrategy.ALL);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.tag_url);
        if (tag != null) {
            String url = (String) tag;
            if (!TextUtils.isEmpty(url)) {
                String base64Target = AbstractApp.toBase64(url);
                String target = String.format(Locale.getDefault(), "mfdev://browser?url=%s", base64Target);
                Routers.open(view.getContext().getApplicationContext(), target);
            }
        }
    }
}
