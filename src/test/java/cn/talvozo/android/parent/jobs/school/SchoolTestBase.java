package cn.talvozo.android.parent.jobs.school;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.talvozo.android.parent.AppTestBase;

/** Helpers shared by the notice, homework and attendance job tests. */
abstract class SchoolTestBase extends AppTestBase {

    /** Logs in and opens the grid item; returns the screen it starts. */
    static <T extends Activity> T fromGrid(String phone, String name) {
        Activity main = login(phone, "123456");
        openGrid(main, name);
        return follow(nextStarted(main, 5000));
    }

    /** All texts shown under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The shown view under v whose text is the label (dialog rows, picker buttons), or null. */
    static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits until some shown text of the screen contains the given text. */
    static void awaitText(Activity a, String text) {
        await("text " + text, 8000, () -> {
            frames(a, 20);
            for (String t : texts(a)) {
                if (t.contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A small image file, as a picker or camera would hand back. */
    static File image() throws Exception {
        File img = new File(app().getCacheDir(), "pick_" + System.nanoTime() + ".png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(img)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return img;
    }

    /** Answers the picker the app opened (GalleryFinal's screen) with a small image file. */
    static void pickImage(Activity from) throws Exception {
        Activity picker = follow(nextStarted(from, 3000));
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));
        pump(100);
    }

    static void grantMedia() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
