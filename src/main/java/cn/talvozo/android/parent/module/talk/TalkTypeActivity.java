/*
 * Shows a single-choice list of talk types and returns the chosen one to the caller. onCreate
 * pairs each talk_type entry with the talk_type_desc entry at the same index into a TalkType,
 * marks the first as checked, and hands the shared list to the adapter. Row taps rewrite the
 * checked flags and redraw the list. The finish button returns the checked item as an
 * index-derived bit value plus its type text, while the back button returns a cancelled result.
 */
package cn.talvozo.android.parent.module.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊类型选择界面
 */
public class TalkTypeActivity extends BaseActivity {

    // 列表选项列表
    private List<TalkType> types;
    // 列表适配器
    private TalkTypeAdapter typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_type);

        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends no data Intent, so the caller receives no type extras.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        TextView tvFinished = $(R.id.tv_finish);
        tvFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item click handler keeps exactly one row checked, so this loop finds the
                // tapped row. Index 0 maps to 0 and any other index i maps to 1 << i, so the third
                // row (i = 2) sends 4. If no item were checked, the screen would stay open.
                for (int i = 0, size = types.size(); i < size; i++) {
                    if (types.get(i).isChecked()) {
                        // 这里的type实际上是取type的位数
                        int type = i == 0 ? 0x0 : 0x1 << i;
                        Intent data = new Intent();
                        data.putExtra("key_talk_type", type);
                        // The value extra is the option's title text from the talk_type array, not
                        // its description.
                        data.putExtra("key_talk_type_value", types.get(i).getType());
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    }
                }
            }
        });

        types = new ArrayList<>();
        String[] arrTypes = getResources().getStringArray(R.array.talk_type);
        String[] arrTypeDescs = getResources().getStringArray(R.array.talk_type_desc);

        // Descriptions are matched by index, and the loop runs over talk_type's length.
        // talk_type_desc therefore needs at least as many entries, or the lookup throws.
        for (int i = 0, size = arrTypes.length; i < size; i++) {
            types.add(new TalkType(arrTypes[i], arrTypeDescs[i]));
        }

        // This requires a non-empty talk_type array. Checking the first item up front means finish
        // always has a selection.
        types.get(0).setChecked(true);

        typeAdapter = new TalkTypeAdapter(this, R.layout.simple_talk_type_list_item_1, types);
        ListView lvTalkTypes = $(R.id.lv_talk_types);
        lvTalkTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other flag so only the tapped row stays checked; the redraw then
                // refreshes each row's check icon from these flags.
                for (int i = 0, size = types.size(); i < size; i++) {
                    types.get(i).setChecked(i == position);
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
        lvTalkTypes.setAdapter(typeAdapter);
    }

    /**
     * 私聊类型列表选项.
     */
    protected class TalkType {
        private String type;
        private String desc;
        private boolean checked = false;

        public TalkType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * 列表的适配器.
     */
    protected class TalkTypeAdapter extends CommonAdapter<TalkType> {

        public TalkTypeAdapter(Context context, int layoutId, List<TalkType> data) {
            super(context, layoutId, data);
        }

        @Override
        protected void exchangeData(CommonViewHolder holder, TalkType talkType) {
            holder.setText(R.id.type, talkType.getType());
            holder.setText(R.id.desc, talkType.getDesc());
            // The check icon uses GONE rather than INVISIBLE, so unchecked rows don't reserve
            // space for it.
            holder.setVisibility(R.id.iv_checked, talkType.isChecked() ? View.VISIBLE : View.GONE);
        }
    }
}
