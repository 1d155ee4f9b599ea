/*
 * Shows discover categories as pages of a ViewPager, four per page, with each page a one-row
 * RecyclerView grid. getCount sets the page count from the list size. instantiateItem takes that
 * page's slice of the list, binds each name and logo through a quick adapter, and makes a tap open
 * the category's module screen. Each page view is kept in a sparse array by position so that
 * destroyItem can remove it from the container later.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.ContentCategoryItem;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.activity.DiscoverModuleActivity;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoversAdapter extends PagerAdapter {
    /**
     * Four columns, and a page holds exactly one row, so a page's item count equals the column
     * count.
     */
    private static final int COLUMN_MAX_SIZE = 4;
    private static final int PAGE_MAX_SIZE = COLUMN_MAX_SIZE;

    private List<ContentCategoryItem> funcs;
    private SparseArray<View> views;

    public DiscoversAdapter(List<ContentCategoryItem> funcs) {
        // A null list becomes an empty one, so getCount returns 0 and no page is ever built.
        this.funcs = funcs == null ? new ArrayList<>() : funcs;
        this.views = new SparseArray<>(this.funcs.size());
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last page still counts: 10 items give 10 / 4 = 2.5, so 3 pages,
        // while 0 items give 0.
        return (int) Math.ceil(1.0f * funcs.size() / PAGE_MAX_SIZE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView view = new RecyclerView(container.getContext());
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        view.setHasFixedSize(true);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager layout = new GridLayoutManager(container.getContext(), COLUMN_MAX_SIZE);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(layout);
        // endPos is clamped to the list end: on page 2 of 10 items, startPos is 8 and endPos is 8
        // + min(4, 2) = 10, so the page shows items 8 and 9.
        int startPos = position * PAGE_MAX_SIZE, endPos = startPos + Math.min(PAGE_MAX_SIZE, funcs.size() - startPos);
        // subList is a view over funcs rather than a copy, so the page shows entries of the shared
        // list.
        List<ContentCategoryItem> ItemSubs = funcs.subList(startPos, endPos);
        BaseQuickAdapter<ContentCategoryItem, BaseViewHolder> adapter =
                new BaseQuickAdapter<ContentCategoryItem, BaseViewHolder>(R.layout.simple_home_funcs_list_item_1, ItemSubs) {
                    @Override
                    protected void convert(BaseViewHolder helper, ContentCategoryItem item) {
                        helper.setText(R.id.tv_text, item.getName());
                        GlideImageLoader.load(helper.itemView.getContext(),
                                item.getLogo(), (ImageView) helper.getView(R.id.iv_ico),
                                R.mipmap.ic_default,
                                DiskCacheStrategy.SOURCE);
                    }
                };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContentCategoryItem item = (ContentCategoryItem) adapter.getItem(position);
                if (item != null) {
                    processClick(item);
                }
            }
        });
        view.setAdapter(adapter);

        container.addView(view);

        // Kept so that destroyItem can find the view for this position, since it does not use the
        // object passed back to it.
        views.put(position, view);
        return view;
    }

    private void processClick(ContentCategoryItem item) {
        // Starts the module screen from the app-wide context, passing the category's id and name.
        DiscoverModuleActivity.start(Utils.getContext(),item.getId(),item.getName());

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is the match test.
        return view == object;
    }
}
