package cn.talvozo.android.parent.jobs.reports;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;

/** Screen and server helpers shared by the report, growth-record and air-device job tests. */
abstract class ReportsTestBase extends AppTestBase {

    /** What one test saves (scores, records, devices) changes what others read: each starts from the seed. */
    @Before
    public void fromTheSeed() {
        server.reset();
    }

    /** Lays the list out on a phone-sized area and returns the row view of an adapter position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** The given text view of every row (empty views and headers have none and are skipped). */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    static void clickRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
        pump(50);
    }

    static void longClickRow(RecyclerView rv, int position) {
        row(rv, position).performLongClick();
        pump(50);
    }

    /** Taps a toolbar menu item of the screen. */
    static void menu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbarBanner);
        assertNotNull("no menu item " + a.getResources().getResourceEntryName(itemId), toolbar.getMenu().findItem(itemId));
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        pump(50);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shown", d != null && d.isShowing());
        return d;
    }

    /** Turns the visible wheels of the latest picker to the given values, then presses its submit text. */
    static void pick(String submit, int... values) throws Exception {
        Dialog d = dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
        wheels.removeIf(w -> w.getVisibility() != View.VISIBLE);
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        for (int i = 0; i < values.length; i++) {
            NumberPicker w = wheels.get(i);
            int old = w.getValue();
            w.setValue(values[i]);
            ((NumberPicker.OnValueChangeListener) listener.get(w)).onValueChange(w, old, values[i]);
        }
        clickText(d.getWindow().getDecorView(), submit);
    }

    /** Clicks the view showing exactly this text inside the tree. */
    static void clickText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        for (TextView t : all) {
            if (text.equals(t.getText().toString())) {
                t.performClick();
                pump(100);
                return;
            }
        }
        throw new AssertionError("no view showing " + text);
    }

    static EditText dialogInput(Dialog d) {
        List<EditText> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), EditText.class, all);
        return all.get(0);
    }

    static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Waits for a toast with this text. */
    protected static void awaitToast(String text) {
        await("toast " + text, 5000, () -> ShadowToast.showedToast(text));
    }
}
