/*
 * Runs the privacy flow, then reads the ad zones from assets/ad_config.json, starts every platform
 * SDK they list and loads each zone by its adzType: 4 video, 1 interstitial, 0 banner, 2 native,
 * and any other is ignored. A first pass over the zones finishes all SDK initialization before the
 * second pass loads any zone. The first full-screen ad to report success is shown, and only once
 * per activity. Banners and the native ad are appended to the vertical content layout, and
 * full-screen controllers follow the activity's resume and pause.
 */
package com.usbx.kxfbt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.ad.BannerAdBase;
import com.jh.ad.MtgAppInit;
import com.jh.ad.NativeAdAdapter;
import com.jh.ad.NativeAdWrapper;
import com.jh.ad.SdkInitializer;
import com.jh.ad.ToutiaoNativeAd;
import com.jh.callback.AdRequestCallback;
import com.jh.config.AdConfig;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.config.BidConfig;
import com.jh.dau.DAUBannerController;
import com.jh.dau.DAUInterstitialController;
import com.jh.dau.DAUVideoController;
import com.jh.dau.DauGroupController;
import com.jh.dbtbid.mtg.MtgBidAdapter;
import com.jh.utils.LogUtil;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.DBTEnterGameManager;
import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2Manager;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：隐私流程结束后进入游戏，按 assets 里的广告配置启动各平台 SDK，加载视频、插屏、横幅与原生广告，
 * 全屏广告加载好后展示一次，横幅与原生广告放进页面；页面的 onResume/onPause 转给全屏广告位
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity ";
    private LinearLayout content;
    /**
     * Set before the first show attempt and never cleared, so even if that show fails no other
     * full-screen ad is shown.
     */
    private boolean fullScreenShown = false;
    /**
     * Holds every video and interstitial controller, each added before its load starts so it also
     * gets pause and resume while still loading.
     */
    private final List<DauGroupController> fullScreenControllers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
        LogUtil.LogD(TAG + "privacy");
        // startGame runs on any completion code, so ads load whatever the privacy result is.
        DBTClient.getManager(PrivacyV2Manager.class).showPrivacy(this, new PrivacyDelegate() {
            @Override
            public void onComplete(int code, String msg) {
                LogUtil.LogD(TAG + "privacy complete code : " + code + " msg : " + msg);
                startGame();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (DauGroupController controller : fullScreenControllers) {
            controller.resume();
        }
    }

    @Override
    protected void onPause() {
        // Controllers pause before super.onPause, mirroring onResume, where they resume after
        // super.onResume.
        for (DauGroupController controller : fullScreenControllers) {
            controller.pause();
        }
        super.onPause();
    }

    private void startGame() {
        DBTClient.getManager(DBTEnterGameManager.class).onEnterGame("main");
        List<BidConfig> zones;
        // If the config is missing or malformed, the error is logged and no SDK is started and no
        // ad is loaded.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("ad_config.json"), "UTF-8")) {
            zones = new Gson().fromJson(reader, new TypeToken<List<BidConfig>>() { }.getType());
        } catch (Exception e) {
            LogUtil.LogE(TAG + "ad config : " + e);
            return;
        }
        MtgAppInit mtgInit = new MtgAppInit();
        // Every platform config goes to both initializers; a bid platform entry is initialized
        // only when its id matches the bid adapter's platform id.
        for (BidConfig zone : zones) {
            for (AdPlatConfig plat : zone.adPlatDistribConfigs) {
                SdkInitializer.getInstance().initAppPlatID(getApplication(), plat);
                mtgInit.initAppPlatID(getApplication(), plat);
            }
            for (AdConfig bid : zone.bidPlatVirIds) {
                if (bid.platformId == MtgBidAdapter.ADPLAT_ID) {
                    mtgInit.initBidAppPlatID(getApplication(), bid);
                }
            }
        }
        // Zones load in file order, which fixes the order of the banner frames, each added to the
        // layout before its load begins.
        for (BidConfig zone : zones) {
            LogUtil.LogD(TAG + "load zone " + zone.adzId + " adzType " + zone.adzType);
            if (zone.adzType == 4) {
                loadFullScreen(new DAUVideoController(this, zone) {
                    @Override
                    protected void notifyReceiveAdSuccess() {
                        // Each full-screen zone tries to show itself on success; showFullScreen
                        // drops all but the first.
                        showFullScreen(this);
                    }
                });
            } else if (zone.adzType == 1) {
                loadFullScreen(new DAUInterstitialController(this, zone) {
                    @Override
                    protected void notifyReceiveAdSuccess() {
                        showFullScreen(this);
                    }
                });
            } else if (zone.adzType == 0) {
                FrameLayout bannerView = new FrameLayout(this);
                content.addView(bannerView);
                new DAUBannerController(this, zone, bannerView, bannerListener).load();
            } else if (zone.adzType == 2) {
                // Only the zone's first platform config is used; an empty list throws
                // IndexOutOfBoundsException.
                ToutiaoNativeAd nativeAd = new ToutiaoNativeAd(this, zone, zone.adPlatDistribConfigs.get(0), nativeCallback);
                // skipOutTime is in seconds, so 2.5 becomes 2500 ms, and any fraction of a
                // millisecond is truncated.
                nativeAd.setReqOutTime((int) (zone.skipOutTime * 1000));
                nativeAd.handle(0);
            }
        }
    }

    private void loadFullScreen(DauGroupController controller) {
        fullScreenControllers.add(controller);
        controller.load();
    }

    private void showFullScreen(DauGroupController controller) {
        // A success callback for an ad that is no longer loaded, or one arriving after the first
        // show attempt, is ignored.
        if (fullScreenShown || !controller.isLoaded()) {
            return;
        }
        fullScreenShown = true;
        controller.show(new DauGroupController.AdShowCallback() {
            @Override
            public void onAdFailedToShow(String msg) {
                LogUtil.LogD(TAG + "full screen onAdFailedToShow : " + msg);
            }

            @Override
            public void onAdSuccessShow() {
                LogUtil.LogD(TAG + "full screen onAdSuccessShow " + controller.AdType);
            }
        });
    }

    /**
     * Banner events are only logged; each banner sits in its own FrameLayout, created per zone.
     */
    private final AdPlatListener bannerListener = new AdPlatListener() {
        @Override
        public void onReceiveAdSuccess(BannerAdBase adapter) {
            LogUtil.LogD(TAG + "banner loaded");
        }

        @Override
        public void onReceiveAdFailed(BannerAdBase adapter, String error) {
            LogUtil.LogD(TAG + "banner failed : " + error);
        }

        @Override
        public void onShowAd(BannerAdBase adapter) {
            LogUtil.LogD(TAG + "banner shown in the content view");
        }

        @Override
        public void onClickAd(BannerAdBase adapter) {
            LogUtil.LogD(TAG + "banner clicked");
        }

        @Override
        public void onCloseAd(BannerAdBase adapter) {
            LogUtil.LogD(TAG + "banner closed");
        }
    };

    /** 原生广告：第一条的 parent_view 放进页面里的 RelativeLayout，关闭按钮由适配器加在这个容器里 */
    private final AdRequestCallback nativeCallback = new AdRequestCallback() {
        @Override
        public void onReceiveAdSuccess(NativeAdAdapter adapter, List<NativeAdWrapper> list) {
            RelativeLayout nativeView = new RelativeLayout(MainActivity.this);
            // Only the first ad of the list is placed; its parent_view must be a View or the cast
            // throws.
            nativeView.addView((View) list.get(0).getContent().get("parent_view"));
            LogUtil.LogD(TAG + "native ad placed in the content view");
            // The container joins the content layout before showNativeAd receives it.
            content.addView(nativeView);
            list.get(0).showNativeAd(nativeView);
        }

        @Override
        public void onReceiveAdFailed(NativeAdAdapter adapter, String error) {
            LogUtil.LogD(TAG + "native ad failed : " + error);
        }

        @Override
        public void onShowAd(NativeAdAdapter adapter) {
            LogUtil.LogD(TAG + "native ad shown");
        }

        @Override
        public void onClickAd(NativeAdAdapter adapter) {
            LogUtil.LogD(TAG + "native ad clicked");
        }
    };
}
