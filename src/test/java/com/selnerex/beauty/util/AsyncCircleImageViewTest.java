/*
 * Reproduces a reused row that is asked for a second picture while its first download is still
 * pending. A portal route holds the first URL on a latch, so its 404 can only come after the
 * second picture is shown. Another view first loads the second picture. Both waits treat a
 * drawable made from avatar_default as not loaded yet. After the latch is released, the test waits
 * for the main looper to receive work, runs it, and checks the row still holds the same drawable
 * object.
 */
package com.selnerex.beauty.util;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.selnerex.beauty.AppRun;
import com.selnerex.beauty.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The round pictures of reused rows (search results, merchants, shares, the avatar). */
@RunWith(RobolectricTestRunner.class)
public class AsyncCircleImageViewTest {

    /** A row reused for another picture keeps it when the earlier picture fails afterwards. */
    @Test
    public void aLateFailureOfTheEarlierPictureLeavesTheNewOne() throws Exception {
        PortalServer portal = PortalServer.start();
        portal.reset();
        final CountDownLatch answer = new CountDownLatch(1);
        portal.route(PortalServer.PORTAL, "/merchant/gone", r -> {
            // The reply waits at most 20 seconds on the latch and then always answers 404, so the
            // failure lands only after countDown.
            answer.await(20, TimeUnit.SECONDS);
            return new PortalServer.Raw(404, "text/plain", "not found".getBytes());
        });
        String picture = "http://admin.portal.example/merchant/pic?name=salon";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Another row showed the picture before, so it is downloaded already.
        final AsyncCircleImageView other = new AsyncCircleImageView(activity);
        other.loadImage(picture, false);
        AppRun.waitFor(() -> other.getDrawable() != null
                && shadowOf(other.getDrawable()).getCreatedFromResId() != R.drawable.avatar_default);

       
        final AsyncCircleImageView row = new AsyncCircleImageView(activity);
        row.loadImage("http://admin.portal.example/merchant/gone", false);
        // Both loads run on the same view without a wait between them, so the first is still
        // pending when the second starts.
        row.loadImage(picture, false);
        AppRun.waitFor(() -> row.getDrawable() != null
                && shadowOf(row.getDrawable()).getCreatedFromResId() != R.drawable.avatar_default);
        Drawable shown = row.getDrawable();
        answer.countDown();
        long end = System.currentTimeMillis() + 20000;
        // Polls every 10 ms for up to 20 seconds until the main looper has queued work, the
        // failure's callback; if nothing arrives, the loop still ends and the assertion runs.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        AppRun.idle();
        // assertSame checks that the shown object is identical, not merely some non-default
        // picture.
        assertSame(shown, row.getDrawable());
    }
}
