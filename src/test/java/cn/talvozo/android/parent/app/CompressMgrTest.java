/*
 * Checks that CompressMgr can run a second compress round on its own getErrors() list: a path in
 * the cache directory that the test never writes fails the first round, is listed as an error,
 * then fails again on retry.
 */
package cn.talvozo.android.parent.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

import cn.talvozo.android.parent.AppTestBase;

/** The publishing screens offer to compress again the pictures that failed, passing getErrors(). */
public class CompressMgrTest extends AppTestBase {

    @Test
    public void aRetryOfTheFailedPicturesFinishes() {
        CompressMgr mgr = CompressMgr.getInstance();
        final int[] finished = {0};
        String missing = new File(app().getCacheDir(), "gone.jpg").getPath();
        mgr.compress(Collections.singletonList(missing), m -> finished[0]++);
        await("the first round", 5000, () -> finished[0] == 1);
        assertEquals(Collections.singletonList(missing), mgr.getErrors());

        // getErrors() is passed straight back in, and the wait needs the callback count to reach
        // 2, so the retry must call its finish callback even when every input fails again.
        mgr.compress(mgr.getErrors(), m -> finished[0]++);
        await("the retry", 5000, () -> finished[0] == 2);
        assertEquals(Collections.singletonList(missing), mgr.getErrors());
    }
}
