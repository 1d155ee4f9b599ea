package cn.talvozo.android.parent.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import cn.talvozo.android.parent.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Smileys in text: each key such as "[微笑]" is shown as its image wherever it appears.
 */
public final class SmileUtils {

    private static final Map<String, Integer> SMILEYS = new LinkedHashMap<>();
    private static final Map<Pattern, Integer> PATTERNS = new LinkedHashMap<>();

    static {
        SMILEYS.put("[微笑]", R.drawable.smiley_01);
        SMILEYS.put("[撇嘴]", R.drawable.smiley_02);
        SMILEYS.put("[色]", R.drawable.smiley_03);
        SMILEYS.put("[发呆]", R.drawable.smiley_04);
        SMILEYS.put("[得意]", R.drawable.smiley_05);
        SMILEYS.put("[流泪]", R.drawable.smiley_06);
        SMILEYS.put("[害羞]", R.drawable.smiley_07);
        SMILEYS.put("[闭嘴]", R.drawable.smiley_08);
        SMILEYS.put("[睡]", R.drawable.smiley_09);
        SMILEYS.put("[大哭]", R.drawable.smiley_10);
        SMILEYS.put("[尴尬]", R.drawable.smiley_11);
        SMILEYS.put("[发怒]", R.drawable.smiley_12);
        SMILEYS.put("[调皮]", R.drawable.smiley_13);
        SMILEYS.put("[呲牙]", R.drawable.smiley_14);
        SMILEYS.put("[惊讶]", R.drawable.smiley_15);
        SMILEYS.put("[难过]", R.drawable.smiley_16);
        for (Map.Entry<String, Integer> entry : SMILEYS.entrySet()) {
            PATTERNS.put(Pattern.compile(Pattern.quote(entry.getKey())), entry.getValue());
        }
    }

    private SmileUtils() {
        throw new AssertionError();
    }

    public static boolean containsKey(String key) {
        return SMILEYS.containsKey(key);
    }

    /**
     * The text with an image span over every smiley key; keys that already carry an image span
     * are left as they are. A Spannable argument is marked in place.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = text instanceof Spannable
                ? (Spannable) text
                : Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        for (Map.Entry<Pattern, Integer> entry : PATTERNS.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                ImageSpan[] existing = spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class);
                boolean covered = false;
                for (ImageSpan span : existing) {
                    if (spannable.getSpanStart(span) <= matcher.start()
                            && spannable.getSpanEnd(span) >= matcher.end()) {
                        covered = true;
                        break;
                    }
                }
                if (!covered) {
                    spannable.setSpan(new ImageSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
