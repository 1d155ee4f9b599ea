/*
 * Fills each discover row with the item's name and comment count. For image items with at least
 * one media entry, it loads the first media path into the photo view. All other rows hide the
 * photo.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.DiscoverContent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoverAdatper extends BaseQuickAdapter<DiscoverContent, BaseViewHolder> {
    public DiscoverAdatper() {
        super(R.layout.simple_discover_list_item_1);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverContent item) {
        helper.setText(R.id.tv_content, item.getName())
                .setText(R.id.tv_comments, item.getCommentCnt()+"");
        if(item.isImg()) {
            List<DiscoverContent.MediasBean> medias = item.getMedias();
            if (null != medias && !medias.isEmpty()) {
                // setGone shows the view when passed true and hides it when passed false.
                helper.setGone(R.id.iv_photo, true);
                Glide.with(mContext)
                        .load(medias.get(0).getPath())
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default)
                        .centerCrop()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into((ImageView) helper.getView(R.id.iv_photo));
            } else {
                helper.setGone(R.id.iv_photo, false);
            }
        } else {
            // Non-image items always hide the photo, so a photo left visible by a recycled row is
            // hidden again.
            helper.setGone(R.id.iv_photo, false);
        }
    }
}
