/*
 * Provides the door-related job tests with toolbar menu taps, waits on RecyclerView rows, text
 * reads from rows and view trees, an answer for the image picker, and media permission grants. The
 * row helpers work together: rows waits until the needed holders are bound, after which row and
 * rowText can look them up without failing.
 */
package cn.talvozo.android.parent.jobs.door;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.talvozo.android.parent.AppTestBase;
import cn.talvozo.android.parent.R;

/** Helpers shared by the door-access, morning-check and school-settings job tests. */
abstract class DoorTestBase extends AppTestBase {

    /** Taps an item of the activity's toolbar menu. */
    static void menu(Activity a, int id) {
        // Only works for activities with a private field named toolbar, read by reflection. The
        // assertion makes a missing item fail clearly instead of the action quietly doing nothing.
        // The 50 ms pump lets handlers posted by the tap run.
        Toolbar toolbar = field(a, "toolbar");
        assertTrue("menu item missing", toolbar.getMenu().findItem(id) != null);
        toolbar.getMenu().performIdentifierAction(id, 0);
        pump(50);
    }

    /** Waits until the list shows at least n rows and returns it. */
    static RecyclerView rows(Activity a, int n) {
        // Each poll pumps 20 frames so that layout binds view holders. A row counted by the
        // adapter may not be laid out yet, so the holder at position n - 1 must also exist. For
        // example, with n = 3 the wait ends once position 2 is bound; with n = 0 an adapter alone
        // is enough.
        RecyclerView rv = a.findViewById(R.id.rv);
        await(n + " rows", 8000, () -> {
            frames(a, 20);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n
                    && (n == 0 || rv.findViewHolderForAdapterPosition(n - 1) != null);
        });
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Only rows currently laid out have a holder. Any other position fails the assertion
        // rather than returning null.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        // Fails with a cast error if the id under the row is not a TextView.
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    /** All texts shown under a view, in order. */
    static List<String> texts(View v) {
        // Walks the tree in pre-order. Buttons and EditTexts extend TextView, so their texts are
        // included too.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Answers the picker the app opened (GalleryFinal's screen) with a small image file. */
    static void pickImage(Activity from) throws Exception {
        // After following the picker screen, the test takes the intent the picker itself started
        // for a result. It writes a 40 × 40 single-colour PNG to the cache directory and returns
        // it to the picker as RESULT_OK with a file Uri. The nanoTime in the name keeps repeated
        // picks from overwriting each other.
        Activity picker = follow(nextStarted(from, 3000));
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        File img = new File(app().getCacheDir(), "pick_" + System.nanoTime() + ".png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        pump(100);
    }

    static void grantMedia() {
        // The permissions are granted on the Robolectric shadow of the application, so the app's
        // permission checks pass.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
