// Replacement for AndroidUtilCode 1.x (com.blankj.utilcode.utils): builds styled text piece by piece;
// a style call applies to the piece given last (getBuilder's text or the last append).
package com.blankj.utilcode.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static final class Builder {
        private final SpannableStringBuilder result = new SpannableStringBuilder();
        private CharSequence text;
        private boolean hasForeground;
        private int foregroundColor;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForeground = true;
            return this;
        }

        public Builder append(CharSequence text) {
            commit();
            this.text = text;
            return this;
        }

        public SpannableStringBuilder create() {
            commit();
            return result;
        }

        private void commit() {
            if (text == null) {
                return;
            }
            int start = result.length();
            result.append(text);
            if (hasForeground) {
                result.setSpan(new ForegroundColorSpan(foregroundColor), start, result.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = null;
            hasForeground = false;
        }
    }
}
