/*
 * Feeds video and interstitial adapters show, click and completion notifications, then reads back
 * by source name the events the test statistics service recorded.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;

import com.jh.config.AdPlatConfig;
import com.usbx.kxfbt.standin.StatisticsService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Ad statistics events reach the statistics service stand-in. */
public class AdStatisticsTest extends AdTestSupport {

    @Test
    public void showClickCompleteEventsAndLevelEventsReachTheStatisticsService() {
        // The recorded event list is static and shared, so it is cleared before each phase.
        StatisticsService.events.clear();
        AdPlatConfig videoPlat = plat(101, "a,b");
        videoPlat.price = 0.14;
        videoPlat.rate = 1;
        // The anonymous subclass stubs request and lifecycle methods, so only the notify methods'
        // statistics run.
        RewardVideoBase video = new RewardVideoBase(activity, zone(4), videoPlat, events) {
            public boolean startRequestAd() { return true; }
            public void onFinishClearCache() { }
            public void onPause() { }
            public void onResume() { }
            public void requestTimeOut() { }
        };
        video.notifyVideoStarted();
        video.notifyClickAd();
        video.notifyVideoCompleted();
        List<String> sdkEvents = new ArrayList<>();
        for (StatisticsService.Event e : StatisticsService.events) {
            // onNewEvent is the source BaseActivityHelper.onNewEvent uses; each such event must
            // carry jhsdk dbt, app id, zone id, platform id 101 as an Integer and the zone code.
            if (e.source.equals("onNewEvent")) {
                sdkEvents.add(e.name);
                Map<String, Object> p = e.params;
                assertEquals(Arrays.asList("dbt", "100001", "zone4", 101, "code4"),
                        Arrays.asList(p.get("jhsdk"), p.get("appId"), p.get("adzId"), p.get("platId"), p.get("adzCode")));
            }
        }
        assertEquals(Arrays.asList("dbt_ad_show", "dbt_ad_click", "dbt_ad_videoComplete"), sdkEvents);
        // price 0.14 * rate 1 * 1000 = 140 reaches all four video tiers; the first completion is level 1
        assertEquals(Arrays.asList("video_show_plus_level:1", "video_show_plus_level:6", "video_show_plus_level:11",
                "video_show_plus_level:16", "video_click_level_1"), agentEvents("StatisticAgent"));

        StatisticsService.events.clear();
        AdPlatBaseAdapter inters = new AdPlatBaseAdapter(activity, zone(1), plat(729, "a"), events) {
            public boolean startRequestAd() { return true; }
            public void onFinishClearCache() { }
            public void requestTimeOut() { }
        };
        // Five shows with clicks on the first three; the expected lists stop at the third show, so
        // shows four and five add no level events to any source.
        for (int show = 1; show <= 5; show++) {
            inters.notifyShowAd("45");  // tiers 0 and 1
            if (show <= 3) {
                inters.notifyClickAd();
            }
        }
        // Each counted show gives one show level event and two tier events, tiers 1 and 6 for the
        // first show, 2 and 7 for the second, 3 and 8 for the third.
        assertEquals(Arrays.asList("inters_show_level_1", "inters_show_plus_level:1", "inters_show_plus_level:6",
                "inters_click_level_1",
                "inters_show_level_2", "inters_show_plus_level:2", "inters_show_plus_level:7",
                "inters_click_level_2",
                "inters_show_level_3", "inters_show_plus_level:3", "inters_show_plus_level:8"), agentEvents("StatisticAgent"));
        assertEquals(Arrays.asList("inters_show_level:1", "inters_click_level:1", "inters_show_level:2",
                "inters_click_level:2", "inters_show_level:3"), agentEvents("CustomEventAgent"));
        assertEquals(Arrays.asList("inters_show_level_1", "inters_click_level_1", "inters_show_level_2",
                "inters_click_level_2", "inters_show_level_3"), agentEvents("SecondaryStatisticAgent"));
    }

    /**
     * Lists one source's events as the name plus ":level" when a level parameter is present, so
     * inters_show_level with level 1 becomes "inters_show_level:1".
     */
    private static List<String> agentEvents(String source) {
        List<String> out = new ArrayList<>();
        for (StatisticsService.Event e : StatisticsService.events) {
            if (e.source.equals(source)) {
                out.add(e.name + (e.params.containsKey("level") ? ":" + e.params.get("level") : ""));
            }
        }
        return out;
    }
}
