/*
 * Gives each ad test a Robolectric Activity whose content view is a RelativeLayout, plus factories
 * that build banner, interstitial, video and native adapters from a platform id and an adIdVals
 * string. Every adapter built here reports to the one shared Events object, which turns each
 * callback into a short word in a thread-safe log, so tests can assert the order of fill, show,
 * click and close. waitFor pumps the paused main looper while SDK work on other threads finishes,
 * and clickable finds the view that should take an ad click.
 */
package com.jh.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.callback.AdRequestCallback;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.config.BidConfig;
import com.jh.listener.AdCallback;
import com.jh.listener.VideoConfigListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** An Activity with a root view, the adapters of each format, and one listener that logs every callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {

    protected Activity activity;
    protected RelativeLayout root;
    /**
     * Shared by every adapter the helpers build, so it outlives any one adapter; tests clear its
     * log before each case they check.
     */
    protected final Events events = new Events();

    @Before
    public void openActivity() {
        // setup() drives the Activity through create, start and resume, so adapters get an
        // Activity that is already visible.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
        // Runs the work posted by the content view change, so each test starts on an idle main
        // looper.
        idle();
    }

    /**
     * Only platId and adIdVals are set; every other AdPlatConfig field keeps its default.
     */
    static AdPlatConfig plat(int platId, String adIdVals) {
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = platId;
        plat.adIdVals = adIdVals;
        return plat;
    }

    static BidConfig zone(int adzType) {
        BidConfig zone = new BidConfig();
        zone.adzType = adzType;
        // The ids derive from the type, so zone(0) always gets adzId "zone0" and adzCode "code0".
        zone.adzId = "zone" + adzType;
        zone.adzCode = "code" + adzType;
        return zone;
    }

    /**
     * Platform ids 679, 729, 781 and 731 pick their own banner class, and any other id, such as
     * 732, falls to TTNativeBannerAd; every banner is attached to root and built for zone type 0.
     */
    BannerAdBase banner(int platId, String ids) {
        AdPlatConfig p = plat(platId, ids);
        switch (platId) {
            case 679: return new GdtBannerAd(root, activity, events, p, zone(0));
            case 729: return new TtBannerAd(root, activity, events, p, zone(0));
            case 781: return new TtExpressBannerAd(root, activity, events, p, zone(0));
            case 731: return new TtJhExpressBanner(root, activity, events, p, zone(0));
            default: return new TTNativeBannerAd(root, activity, events, p, zone(0));
        }
    }

    /**
     * clsbtnPosition is written into the config before the adapter is built. Ids 729 and 732 have
     * their own class, and any other id, such as 731, gets TtNativeExpressInters; all of them use
     * zone type 1.
     */
    AdPlatBaseAdapter inters(int platId, String ids, int clsbtnPosition) {
        AdPlatConfig p = plat(platId, ids);
        p.clsbtnPosition = clsbtnPosition;
        switch (platId) {
            case 729: return new TTInterstitialAdapter(activity, zone(1), p, events);
            case 732: return new TTJHNativeInters(activity, zone(1), p, events);
            default: return new TtNativeExpressInters(activity, zone(1), p, events);
        }
    }

    /** Every banner, interstitial, video and native adapter, built with the given adIdVals. */
    List<BaseAdAdapter> allAdapters(String ids) {
        // Ten adapters in all: five banners, three interstitials, one video with platform id 101
        // on zone type 4, and one native with platform id 729 on zone type 2.
        List<BaseAdAdapter> all = new ArrayList<>();
        for (int id : new int[]{679, 729, 781, 731, 732}) {
            all.add(banner(id, ids));
        }
        for (int id : new int[]{729, 732, 731}) {
            all.add(inters(id, ids, 0));
        }
        all.add(new GdtRewardVideoAd(activity, zone(4), plat(101, ids), events));
        all.add(new ToutiaoNativeAd(activity, zone(2), plat(729, ids), events));
        return all;
    }

    static void idle() {
        // Runs every task already due on the paused main looper; delayed tasks stay queued until
        // the looper clock is moved on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (at most about 5 s). */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s. The sleep gives worker threads
        // time to post their results, and the loop stops as soon as cond holds.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // The final check makes a timeout fail the test instead of returning quietly.
        assertTrue(cond.getAsBoolean());
    }

    /** The first view under v, depth first, that takes clicks and is no close mark. */
    static View clickable(View v) {
        // The node itself is tested before its children. A view tagged "close" is passed over even
        // when it has a click listener, so a close button is never taken for the ad body.
        if (v.hasOnClickListeners() && !"close".equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing below v takes clicks; callers that call performClick on the result
        // then fail with a NullPointerException.
        return null;
    }

    /**
     * The callbacks of every format map to the same words (fill, fail, show, click, close), so one
     * expected list serves banners, interstitials, videos and natives. Videos also log reward and
     * complete.
     */
    static class Events implements AdPlatListener, AdCallback, VideoConfigListener, AdRequestCallback {
        /**
         * A copy-on-write list lets callbacks from any thread append while the test thread reads
         * it.
         */
        final List<String> log = new CopyOnWriteArrayList<>();
        /**
         * Set only by the native fill callback; volatile so that a waitFor loop on the test thread
         * sees the write.
         */
        volatile List<NativeAdWrapper> wrappers;

        public void onReceiveAdSuccess(BannerAdBase a) { log.add("fill"); }
        public void onReceiveAdFailed(BannerAdBase a, String e) { log.add("fail"); }
        public void onShowAd(BannerAdBase a) { log.add("show"); }
        public void onClickAd(BannerAdBase a) { log.add("click"); }
        public void onCloseAd(BannerAdBase a) { log.add("close"); }

        public void onReceiveAdSuccess(AdPlatBaseAdapter a) { log.add("fill"); }
        public void onReceiveAdFailed(AdPlatBaseAdapter a, String e) { log.add("fail"); }
        public void onShowAd(AdPlatBaseAdapter a) { log.add("show"); }
        public void onClickAd(AdPlatBaseAdapter a) { log.add("click"); }
        public void onCloseAd(AdPlatBaseAdapter a) { log.add("close"); }

        public void onVideoAdLoaded(RewardVideoBase a) { log.add("fill"); }
        public void onVideoAdFailedToLoad(RewardVideoBase a, String e) { log.add("fail"); }
        public void onVideoStarted(RewardVideoBase a) { log.add("show"); }
        public void onVideoAdClicked(RewardVideoBase a) { log.add("click"); }
        public void onVideoRewarded(RewardVideoBase a, String type) { log.add("reward"); }
        public void onVideoCompleted(RewardVideoBase a) { log.add("complete"); }
        public void onVideoAdClosed(RewardVideoBase a) { log.add("close"); }

        /**
         * The list is stored before fill is logged, so a test that waited on it finds it in place.
         */
        public void onReceiveAdSuccess(NativeAdAdapter a, List<NativeAdWrapper> list) { wrappers = list; log.add("fill"); }
        public void onReceiveAdFailed(NativeAdAdapter a, String e) { log.add("fail"); }
        public void onShowAd(NativeAdAdapter a) { log.add("show"); }
        public void onClickAd(NativeAdAdapter a) { log.add("click"); }
    }
}
