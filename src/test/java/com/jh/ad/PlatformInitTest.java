/*
 * Checks that SDK startup runs once per process and only for the right platform ids. Robolectric
 * shadows replace the two SDK entry points with counters. Before each case, freshProcess uses
 * reflection to reset the initializer's flag, the two manager singletons and the counters, so a
 * start in one case cannot hide a start in the next.
 */
package com.jh.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.jh.config.AdConfig;
import com.mbridge.msdk.MBridgeSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.Map;

/** Counts SDK starts through shadows of the two SDK entries (their own sandbox, so no start from other tests counts). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformInitTest.GroMoreStarts.class, PlatformInitTest.MintegralStarts.class})
public class PlatformInitTest {

    // Replaces the static initialize of GMMediationAdSdk: each call raises count, and the real SDK
    // never runs.
    @Implements(GMMediationAdSdk.class)
    public static class GroMoreStarts {
        static int count;

        @Implementation
        protected static void initialize(Context context, GMAdConfig config) {
            count++;
        }
    }

    // Replaces the instance init of MBridgeSDK in the same way.
    @Implements(MBridgeSDK.class)
    public static class MintegralStarts {
        static int count;

        @Implementation
        protected void init(Map<String, String> configuration, Context context) {
            count++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh process: no SDK manager nor initializer has started anything yet. */
    private static void freshProcess() throws Exception {
        // Each row is a class, the name of one of its static fields, and the value that field is
        // reset to.
        for (Object[] f : new Object[][]{{SdkInitializer.class, "isInit", false}, {TTSdkManager.class, "instance", null},
                {MtgSdkManager.class, "instance", null}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            // The fields are private, so access must be forced before set.
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, f[2]);
        }
        GroMoreStarts.count = 0;
        MintegralStarts.count = 0;
    }

    @Test
    public void sdkInitializerStartsGroMoreOnceForItsPlatIdsOnly() throws Exception {
        freshProcess();
        // Platform 661 must not start GroMore.
        SdkInitializer.getInstance().initAppPlatID(app, AdTestSupport.plat(661, "app,slot"));
        assertEquals(0, GroMoreStarts.count);
        // Each of these ids starts GroMore once, and a second call with the same id starts nothing
        // more.
        for (int id : new int[]{729, 730, 731, 803}) {
            freshProcess();
            SdkInitializer.getInstance().initAppPlatID(app, AdTestSupport.plat(id, "app,slot"));
            SdkInitializer.getInstance().initAppPlatID(app, AdTestSupport.plat(id, "app,slot"));
            assertEquals(String.valueOf(id), 1, GroMoreStarts.count);
        }
    }

    @Test
    public void mtgAppInitStartsMintegralOnceFor661AndForABidConfig() throws Exception {
        freshProcess();
        MtgAppInit init = new MtgAppInit();
        // 729 starts nothing here; 661 starts Mintegral once even when called twice.
        init.initAppPlatID(app, AdTestSupport.plat(729, "app,key"));
        assertEquals(0, MintegralStarts.count);
        init.initAppPlatID(app, AdTestSupport.plat(661, "app,key"));
        init.initAppPlatID(app, AdTestSupport.plat(661, "app,key"));
        assertEquals(1, MintegralStarts.count);

        freshProcess();
        // The bid path takes an AdConfig instead of an AdPlatConfig and keeps the same once-only
        // rule.
        AdConfig bid = new AdConfig();
        bid.adIdVals = "app,key";
        init.initBidAppPlatID(app, bid);
        init.initBidAppPlatID(app, bid);
        assertEquals(1, MintegralStarts.count);
    }
}
