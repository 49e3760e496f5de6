/*
 * Runs each interstitial adapter through load, show, click and close against the creative server,
 * checking that the four callbacks arrive in that order and that the overlay leaves the content
 * view. Platform 732 runs twice to check that clsbtnPosition 2 picks a different close drawable
 * than 1.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.usbx.kxfbt.R;
import com.usbx.kxfbt.standin.CreativeServer;

import org.junit.Test;

import java.util.Arrays;

public class IntersAdTest extends AdTestSupport {

    @Test
    public void eachInterstitialLoadsShowsReportsAClickAndCloses() throws Exception {
        CreativeServer server = CreativeServer.start(CreativeServer.PORT);
        try {
            // {platId, clsbtnPosition}
            for (int[] c : new int[][]{{729, 0}, {732, 1}, {732, 2}, {731, 0}}) {
                events.log.clear();
                // The slot id carries the platform id so each case asks for its own creative.
                AdPlatBaseAdapter ad = inters(c[0], "app,slot" + c[0], c[1]);
                assertTrue(ad.handle(0));
                waitFor(ad::isLoaded);
                ad.startShowAd();
                idle();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The shown interstitial is the last child added to the Activity's content frame.
                ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
                clickable(overlay).performClick();
                View close;
                if (c[0] == 729) {
                    close = overlay.findViewWithTag("close");
                } else if (c[0] == 732) {
                    // The 732 close button is found by its fixed view id, and its background
                    // resource shows which close style clsbtnPosition chose.
                    close = overlay.findViewById(4021);
                    int drawn = shadowOf(close.getBackground()).getCreatedFromResId();
                    assertEquals(c[1] == 2 ? R.drawable.ic_ad_close_outview : R.drawable.ic_ad_close, drawn);
                } else {
                    // The 731 overlay keeps its close button as its second child.
                    close = overlay.getChildAt(1);
                }
                close.performClick();
                idle();
                assertNull(overlay.getParent());
                assertEquals(c[0] + " " + c[1], Arrays.asList("fill", "show", "click", "close"), events.log);
            }
        } finally {
            server.stop();
        }
    }
}
