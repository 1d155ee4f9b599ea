/*
 * Shows a 7-column grid of smiley cells followed by one delete cell, and turns taps into calls on
 * an input listener. At construction the fixed KEYS list is filtered, in order, to the keys
 * SmileUtils.containsKey accepts. The grid and the click handler share that keys list, so the
 * delete cell is always at index keys.size(). A smiley tap passes on the Spannable from
 * SmileUtils.getSmiledText for that key, and taps are ignored while no listener is set.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.talvozo.android.parent.utils.SmileUtils;

/**
 * Grid of the smileys SmileUtils knows, with a delete cell at the end. A tapped smiley is handed to
 * the listener as its key with the image span on it; the delete cell asks the listener to delete.
 */
public class EmojiPanel extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Candidate keys in display order; only those SmileUtils recognises are shown.
     */
    private static final String[] KEYS = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]",
            "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]"};
    /**
     * Text shown in the delete cell.
     */
    private static final String DELETE = "\u232B";
    private final List<String> keys = new ArrayList<>();
    private OnEmojiInputListener emojiInputListener;

    public EmojiPanel(Context context) {
        this(context, null);
    }

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Filtering happens once here, so the set of cells is fixed for the panel's lifetime.
        for (String key : KEYS) {
            if (SmileUtils.containsKey(key)) {
                keys.add(key);
            }
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new EmojiAdapter());
        grid.setOnItemClickListener(this);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmojiInputListener(OnEmojiInputListener emojiInputListener) {
        this.emojiInputListener = emojiInputListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (emojiInputListener == null) {
            return;
        }
        // Positions 0 to keys.size()-1 are smileys and the one after them is delete; for example,
        // if 16 keys are kept, positions 0-15 insert and 16 deletes.
        if (position == keys.size()) {
            emojiInputListener.onEmojiDelete();
        } else {
            emojiInputListener.onEmojiInput(SmileUtils.getSmiledText(getContext(), keys.get(position)));
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell is added for delete.
            return keys.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < keys.size() ? keys.get(position) : DELETE;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every attribute, including the content description, is
            // set on each call and not only when a cell is created.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            // 6dp of top and bottom padding, converted to pixels.
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setTextSize(20);
            if (position < keys.size()) {
                tv.setText(SmileUtils.getSmiledText(getContext(), keys.get(position)));
                tv.setContentDescription(keys.get(position));
            } else {
                tv.setText(DELETE);
                tv.setContentDescription("delete");
            }
            return tv;
        }
    }

    public interface OnEmojiInputListener {
        void onEmojiInput(Spannable smiley);

        void onEmojiDelete();
    }
}
