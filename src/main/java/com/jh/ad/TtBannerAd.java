/*
 * Shows a GMMediationAdSdk banner inside rootView. The timings are fixed: a 10 s request timeout,
 * a 30 s failure time and a one-hour refresh time. startRequestAd parses the app and placement ids
 * and initialises the SDK if needed. It then loads at once, or it registers configCallback to load
 * once the mediation config arrives. loadBannerAd builds the banner on the UI thread, and its
 * callbacks and configCallback ignore results once the inherited isTimeOut is set or the Activity
 * is finishing. bannerListener maps show, click and close events onto the base class's notify and
 * report calls.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.jh.utils.LogUtil;
import com.weltaria.common.utils.CommonUtil;

/**
 * TT的Banner广告
 *
 */
public class TtBannerAd extends BannerAdBase {

    public static final int ADPLAT_ID = 729;
    /**
     * log rebuilds this from adPlatConfig.platId before every message.
     */
    private static String TAG = ADPLAT_ID + "------TTJH " + "Banner ";

    private final int BANNER_FAIL_TIME = 30 * 1000;        // 广告请求失败间隔时间 单位毫秒
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    private final int BANNER_REFRESH_TIME = 60 * 60 * 1000;  // 广告轮播时间 单位毫秒

    /**
     * 10000 ms, used by both setReqOutTime and getCostomSkipOutTime in place of any value passed
     * from outside.
     */
    private final int ReqOutTime = 10000; // 请求超时

    private String appid;
    private String pid;
    private boolean isShowAd = false;
    private GMBannerAd mTTBannerViewAd;

    public TtBannerAd(ViewGroup viewGroup, Context context, com.jh.config.AdPlatListener listener, com.jh.config.AdPlatConfig adPlatConfig, com.jh.config.BidConfig adzConfig) {
        super(viewGroup, context, listener, adPlatConfig, adzConfig);
    }

    /**
     * 修改请求时间
     **/
    @Override
    public void setReqOutTime(int reqOutTime) {
        log(" setReqOutTime ReqOutTime : " + ReqOutTime);
        // The argument is ignored, and the superclass always receives 10000.
        super.setReqOutTime(ReqOutTime);
    }

    /**
     * 返回固定的轮播时间
     */
    @Override
    public int getCostomSkipOutTime() {
        log(" getCostomSkipOutTime ReqOutTime : " + ReqOutTime);
        // Returns the 10000 ms request timeout, not BANNER_REFRESH_TIME.
        return ReqOutTime;
    }

    @Override
    public int getBannerFailTime() {
        return BANNER_FAIL_TIME;
    }

    @Override
    public int getBannerRefreshTime() {
        return BANNER_REFRESH_TIME;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals is split as "appid,pid"; fewer than two parts fail here, and an empty part
        // fails at the isEmpty test below.
        String[] id = adPlatConfig.adIdVals.split(",");
        if (id.length < 2) {
            return false;
        }
        // Reset so that the first onAdShow of this request goes through notifyShowAd rather than
        // the rotation reports.
        isShowAd = false;
        appid = id[0];
        pid = id[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx must be a live Activity; returning true means the load was started or deferred to
        // configCallback, not that an ad arrived.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            // init sdk
            if (!TTSdkManager.getInstance().isSdkInit()) {
                TTSdkManager.getInstance().initSDK(ctx, appid);
            }
            // load config info
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadBannerAd();
            } else {
                log("load ad 当前config配置不存在，正在请求config配置....");
                GMMediationAdSdk.registerConfigCallback(configCallback);
            }

            // 隐藏自带的关闭
            hideCloseBtn();
        } else {
            return false;
        }
        return true;
    }

    /**
     * 配置加载回调
     */
    GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            // 配置加载成功后，执行loadBannerAd方法，开始广告加载流程
            log("load ad 在config 回调中加载广告 isTimeOut : " + isTimeOut);
            // The config arriving after a timeout, or with the Activity finishing, is ignored and
            // no load starts.
            if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                loadBannerAd();
            } else {
                return;
            }
        }
    };

    GMBannerAdListener bannerListener = new GMBannerAdListener() {
        @Override
        public void onAdShow() {
            // The first show per request is reported through notifyShowAd. Later shows, logged as
            // internal rotation, are counted with reportRequestAd, reportRequest and reportShow
            // instead.
            if (!isShowAd) {
                log("onAdShow");
                notifyShowAd();
                isShowAd = true;
            } else {
                log(" onAdShow 内部轮转");
                reportRequestAd();
                reportRequest();
                reportShow();
            }
        }

        @Override
        public void onAdShowFail(@NonNull AdError adError) {
            log("onAdShowFail");
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            log("onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            // Order matters: the close is reported, the banner is destroyed, and then
            // notifyRequestAdFail is sent with an empty message so the base class sees a failure
            // after the close.
            log("onAdClosed");
            notifyCloseAd();
            onFinishClearCache();
            notifyRequestAdFail("");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            notifyClickAd();
        }
    };

    private void loadBannerAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建banner广告
                mTTBannerViewAd = new GMBannerAd((Activity) ctx, pid);
                //设置广告事件监听
                mTTBannerViewAd.setAdBannerListener(bannerListener);
                // Requests a 320:50 image and allows the SDK close button; hideCloseBtn is called
                // separately in startRequestAd.
                GMAdSlotBanner nativeAdSlot = new GMAdSlotBanner.Builder()
                        .setBannerSize(6)
                        //banner宽高比是320:50
                        .setImageAdSize(320, 50)
                        //允许显示关闭按钮
                        .setAllowShowCloseBtn(true)
                        .build();
                // 调用loadAd方法加载广告
                mTTBannerViewAd.loadAd(nativeAdSlot, new GMBannerAdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        // A load that completes after a timeout, or with the Activity finishing,
                        // is dropped without any notify call.
                        if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                            log(" 请求成功  ");
                            // 获取广告view
                            View bannerView = mTTBannerViewAd.getBannerView();
                            // A loaded ad that returns no view is reported as a failure.
                            if (bannerView == null) {
                                notifyRequestAdFail(" bannerView is null");
                                return;
                            } else {
                                // Success is reported before the view is attached, so if rootView
                                // is null the success stands but nothing is shown.
                                notifyRequestAdSuccess();
                                // 此处设置bannerView的宽高
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                                // The view is sized to 320x50 dp, converted to pixels, and centred
                                // in rootView.
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                // 将广告view添加到容器中
                                if (rootView != null) {
                                    // Any previous banner is removed, so that only the new view
                                    // remains.
                                    rootView.removeAllViews();
                                    rootView.addView(bannerView, params);
                                }
                            }
                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        // Failures are dropped under the same timeout and Activity checks as
                        // success.
                        if (!isTimeOut && null != ctx && !((Activity) ctx).isFinishing()) {
                            String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
                            log(" 请求失败 msg : " + msg);
                            notifyRequestAdFail(msg);
                        } else {
                            return;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Destroys the SDK banner but keeps the reference, which the next loadBannerAd replaces.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the banner through the inherited finish, just as onPause does.
        finish();
    }

    private void log(String content) {
        // Rebuilt per call so that the prefix follows this instance's platId.
        TAG = adPlatConfig.platId + "------TTJH " + "Banner ";
        LogUtil.LogDByDebug(TAG + content);
    }

    @Override
    public void onPause() {
        log(" onPause");
        finish();
    }

    @Override
    public void onResume() {
        // Resume only logs; nothing here reloads the banner that onPause finished.
        log(" onResume");
    }

}
