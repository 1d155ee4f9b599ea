/*
 * Reads every layout id from R.layout by reflection and inflates each layout into a new
 * FrameLayout from a set-up activity's inflater. Failures are collected rather than thrown, so one
 * run reports all of them in a single assertion, each with a summary of its cause chain.
 */
package cn.talvozo.android.parent;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A layout of each kind inflates, with the app's theme, into a parent as the screens do. */
public class LayoutsInflateTest extends AppTestBase {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            count++;
            try {
                try {
                    // With attachToRoot false, the parent only supplies layout params.
                    inflater.inflate(id, new FrameLayout(activity), false);
                } catch (InflateException e) {
                    // A merge layout cannot be inflated unattached; only that message leads to an
                    // attached retry, and any other InflateException is rethrown.
                    if (!String.valueOf(e.getMessage()).contains("<merge")) {
                        throw e;
                    }
                    inflater.inflate(id, new FrameLayout(activity), true);
                }
            } catch (Throwable t) {
                // Catching Throwable records errors as well as exceptions and moves on to the next
                // layout.
                failures.add(f.getName() + ": " + describe(t));
            }
        }
        // Keeps an empty R.layout from passing with nothing checked.
        assertTrue(count > 0);
        assertTrue(failures.size() + " of " + count + " layouts fail to inflate:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        // Follows the cause chain, stopping where a throwable names itself as its cause.
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (sb.length() > 0) {
                sb.append(" <- ");
            }
            sb.append(c.getClass().getSimpleName()).append(": ").append(c.getMessage());
            StackTraceElement[] st = c.getStackTrace();
            // For the innermost cause, adds its top frame and the first frame from a cn.talvozo or
            // com. class.
            if (c.getCause() == null && st.length > 0) {
                sb.append(" @ ").append(st[0]);
                for (StackTraceElement e : st) {
                    if (e.getClassName().startsWith("cn.talvozo") || e.getClassName().startsWith("com.")) {
                        sb.append(" @ ").append(e);
                        break;
                    }
                }
            }
        }
        // Newlines are flattened so each failure stays on its own line of the message.
        return sb.toString().replace('\n', ' ');
    }
}
