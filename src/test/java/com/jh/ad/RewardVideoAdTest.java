/*
 * Checks GdtRewardVideoAd's callback order for a full play, then that two Activity resumes during
 * a show still leave a single close.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import java.util.Arrays;

public class RewardVideoAdTest extends AdTestSupport {

    @Test
    public void gdtVideoLoadsShowsRewardsCompletesAndClosesOnceWhenResumedWhileShowing() throws Exception {
        GdtRewardVideoAd ad = new GdtRewardVideoAd(activity, zone(4), plat(GdtRewardVideoAd.ADPLAT_ID, "app,slot"), events);
        assertTrue(ad.handle(0));
        waitFor(ad::isLoaded);
        ad.startShowAd();
        idle();
        // With nothing to stop it, the whole play runs in one idle: show, reward, complete, close.
        assertEquals(Arrays.asList("fill", "show", "reward", "complete", "close"), events.log);

        // A second request on the same adapter after its first close.
        assertTrue(ad.handle(0));
        waitFor(ad::isLoaded);
        events.log.clear();
        ad.startShowAd();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the show, not yet the close
        // Two resumes during the show; the log below must still hold exactly one close.
        ad.onResume();
        ad.onResume();
        idle(); // the SDK's own close, after the resume's
        assertEquals(Arrays.asList("show", "reward", "complete", "close"), events.log);
    }
}
