/*
 * Checks that ToutiaoNativeAd on platform 729 delivers one NativeAdWrapper whose media view
 * already holds a fetched image, and that the wrapper's show, click and remove calls reach both
 * the listener and the view tree. The test places the ad view in its own holder before
 * showNativeAd, which then adds a close button beside it.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.usbx.kxfbt.standin.CreativeServer;

import org.junit.Test;

import java.util.Arrays;

public class NativeAdTest extends AdTestSupport {

    @Test
    public void toutiaoNativeHandsWrappersWithFetchedImagesThatShowClickAndRemove() throws Exception {
        CreativeServer server = CreativeServer.start(CreativeServer.PORT);
        try {
            ToutiaoNativeAd ad = new ToutiaoNativeAd(activity, zone(2), plat(729, "app,slot"), events);
            assertTrue(ad.handle(0));
            // The wrapper list arrives through the fill callback and is stored before fill is
            // logged.
            waitFor(() -> events.wrappers != null);
            assertEquals(1, events.wrappers.size());
            NativeAdWrapper wrapper = events.wrappers.get(0);
            ViewGroup media = (ViewGroup) wrapper.getContent().get("media_view");
            // By the time fill is reported, the image must already be set on the first child of
            // the media view.
            assertNotNull(((ImageView) media.getChildAt(0)).getDrawable());

            View adView = (View) wrapper.getContent().get("parent_view");
            RelativeLayout holder = new RelativeLayout(activity);
            root.addView(holder);
            holder.addView(adView);
            wrapper.showNativeAd(holder);
            assertEquals(2, holder.getChildCount()); // the ad and its close button
            clickable(adView).performClick();
            // The show comes from showNativeAd and the click from the view click; no close is
            // expected.
            assertEquals(Arrays.asList("fill", "show", "click"), events.log);

            wrapper.removeNativeAd(holder);
            assertNull(adView.getParent());
        } finally {
            server.stop();
        }
    }
}
