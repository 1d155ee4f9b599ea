/*
 * Shows the people still waiting for a check as wrapping rows of cards, each with a name, class
 * and photo. The list comes from a sticky ChenJianWaitPersonListEvent taken in onCreate. When the
 * screen is recreated, it comes instead from the JSON copy written in onSaveInstanceState. Nothing
 * here changes the list after onCreate.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.WsPushPerson;
import cn.talvozo.android.parent.event.ChenJianWaitPersonListEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.decorate.FlowSpacingItemDecoration;

import com.blankj.utilcode.utils.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChenJianV2WaitPersonListActivity extends ToolbarBaseActivity {

    public static final String TAG = "ChenJianV2DeviceListActivity";
    /**
     * Bundle key for the person list, stored as a JSON string produced by Gson.
     */
    private static final String STATE_PERSONS = "persons";

    @BindView(R.id.rv)
    RecyclerView rv;

    private BaseQuickAdapter<WsPushPerson, BaseViewHolder> adapter = new BaseQuickAdapter<WsPushPerson, BaseViewHolder>(R.layout.simple_chenjian_v2_wait_person_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, WsPushPerson item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_class, item.getClassName());

            // Glide is bound to the application context rather than to this activity. The same
            // empty-person icon shows while a photo loads and when loading fails. SOURCE keeps the
            // original downloaded data in the disk cache, and the image gets no transform or fade.
            Glide.with(ChenJianV2WaitPersonListActivity.this.getApplicationContext())
                    .load(item.getPhoto())
                    .placeholder(R.mipmap.ic_empty_person)
                    .error(R.mipmap.ic_empty_person)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) helper.getView(R.id.iv_photo));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flexbox rows place items from the left and align them to the row top. A full row wraps
        // to a new line, so the number of cards per row follows the screen width.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);

        //设置主轴排列方式
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        //设置侧轴排列方式
        layoutManager.setAlignItems(AlignItems.FLEX_START);

        //设置FlexboxLayoutManager子View排列方向
        layoutManager.setFlexDirection(FlexDirection.ROW);

        //设置是否换行
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        // An 8 dp gap, converted to pixels for this device's density.
        rv.addItemDecoration(new FlowSpacingItemDecoration(ConvertUtils.dp2px(8.0F)));

        rv.setLayoutManager(layoutManager);
        // Attaches the adapter to rv and also gives the adapter a reference to the view.
        adapter.bindToRecyclerView(rv);

        // Removing the sticky event consumes it, so a later opening cannot show a stale list. A
        // recreated screen shows the list it saved. With neither, the list stays empty.
        ChenJianWaitPersonListEvent event = EventBus.getDefault().removeStickyEvent(ChenJianWaitPersonListEvent.class);
        if (event != null) {
            adapter.replaceData(event.getPersons());
        } else if (savedInstanceState != null) {
            // TypeToken passes the full generic type, so Gson builds WsPushPerson objects rather
            // than generic maps.
            List<WsPushPerson> persons = new Gson().fromJson(savedInstanceState.getString(STATE_PERSONS),
                    new TypeToken<List<WsPushPerson>>() {}.getType());
            adapter.replaceData(persons);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current rows, whatever their source, so a recreated screen can show the same
        // people even though the sticky event was already consumed.
        outState.putString(STATE_PERSONS, new Gson().toJson(adapter.getData()));
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("待检人员列表");
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_chenjian_v2_wait_person_list;
    }
}
