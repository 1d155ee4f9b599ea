/*
 * Splits its height into 27 equal cells, one per character of LETTERS, draws each centred in its
 * cell, and maps a touch's height to one cell. A touch does more than get consumed only after
 * setViews. The float letter view shows the touched character until the finger lifts. The list
 * jumps to the position its adapter gives, when that adapter is a SectionIndexer.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The A-Z bar beside a contact list: touching a letter shows it in the float letter view and
 * scrolls the list to the first row of that letter (the adapter's SectionIndexer).
 */
public class QuickAlphabeticBar extends View {

    /**
     * The order fixes both the drawing and the touch mapping: index 0 is the top cell.
     */
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView floatLetter;
    private ListView listView;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViews(TextView floatLetter, ListView listView) {
        this.floatLetter = floatLetter;
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a height of 540 gives cells of 20 px, text of 16 px and a first baseline at 16.
        float cell = getHeight() / (float) LETTERS.length();
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline sits a fifth of a cell above the cell's bottom, leaving room for
            // descenders.
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Returns true here and below, so the bar keeps getting the gesture's later events.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (floatLetter != null) {
                floatLetter.setVisibility(GONE);
            }
            return true;
        }
        // Example: height 540, y 100 gives 100/540*27 = 5.0, so index 5, which is E.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        // Touches above or below the bar, and a y equal to the height (index 27), are consumed
        // with no change.
        if (index < 0 || index >= LETTERS.length()) {
            return true;
        }
        char letter = LETTERS.charAt(index);
        if (floatLetter != null) {
            floatLetter.setText(String.valueOf(letter));
            floatLetter.setVisibility(VISIBLE);
        }
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof SectionIndexer) {
                int position = ((SectionIndexer) adapter).getPositionForSection(letter);
                // A negative position leaves the list where it is.
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        }
        return true;
    }
}
