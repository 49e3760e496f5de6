/*
 * Loads one express banner through the GM mediation SDK. startRequestAd stores the appid and pid
 * and starts the TT SDK if needed. It then either loads at once or, when the mediation config is
 * not loaded yet, registers configCallback to load once the config arrives. Loading builds a
 * GMUnifiedNativeAd on the UI thread; adLoadCallback renders the first ad, and a successful render
 * calls initView, which reports success and places the view. Results after a timeout or once the
 * activity is finishing are dropped, and onFinishClearCache unregisters the config callback,
 * removes the view and destroys the ad.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.utils.LogUtil;
import com.jh.config.BidConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

public class TtJhExpressBanner extends BannerAdBase{
    public static final int ADPLAT_ID =731;
    private static String TAG = ADPLAT_ID+"------TTJH Express Banner ";

    /**
     * Kept as fields because loadBannerAd may run later from configCallback, after startRequestAd
     * has returned.
     */
    private String appid;
    private String pid;
    /**
     * Wrapper holding the express view; onFinishClearCache detaches it from whatever parent it
     * has.
     */
    private FrameLayout mTTNativeAdView;
    private GMNativeAd mTTNativeAd;
    /**
     * The loader object; destroying it in onFinishClearCache stops further ad callbacks.
     */
    private GMUnifiedNativeAd mTTUnifiedNativeAd;

    public TtJhExpressBanner(ViewGroup mContainer, Context ctx, AdPlatListener adPlatListener, AdPlatConfig adPlatConfig, BidConfig config) {
        super(mContainer, ctx, adPlatListener, adPlatConfig, config);
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] appkeys = adPlatConfig.adIdVals.split(",");
        if (appkeys.length < 2) {
            return false;
        }
        appid = appkeys[0];
        pid = appkeys[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Starts the SDK here, with this banner's appid, when TTSdkManager has not started it yet.
        if (!TTSdkManager.getInstance().isSdkInit()){
            TTSdkManager.getInstance().initSDK(ctx,appid);
        }

        // When the mediation config has not arrived yet, loading waits for configCallback, and the
        // method still returns true because a load is pending.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBannerAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调，配置加载完成后再加载广告
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }


        return true;
    }

    private void loadBannerAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            // 在主线程中执行
            @Override
            public void run() {
                mTTUnifiedNativeAd = new GMUnifiedNativeAd(ctx, pid);
                mTTUnifiedNativeAd.loadAd(getAdSlot(), adLoadCallback);
            }
        });
    }

    GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置加载后会回调此方法，在此方法中再次调用load方法
            log("load ad 在config 回调中加载广告 isTimeOut : " + isTimeOut);
            // The config may arrive long after the request; a timed-out request or a closing
            // activity skips the load.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            loadBannerAd();
        }
    };

    GMNativeAdLoadCallback adLoadCallback = new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(List<GMNativeAd> ads) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A null or empty list, or a null first ad, counts as a failed request.
            if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功 "+" refs.size() : " + ads.size());
            mTTNativeAd = ads.get(0);
            // The express listener is attached before render so the render result reaches initView
            // or the failure path.
            mTTNativeAd.setNativeAdListener(expressAdListener);
            mTTNativeAd.render();
            mTTNativeAd.setDislikeCallback((Activity) ctx, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    log(" onSelected ");
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                    // The close is reported whether or not rootView exists.
                    notifyCloseAd();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onCancel() {
                    log(" onCancel ");
                }

                @Override
                public void onRefuse() {
                    log(" onRefuse ");
                }
            });
        }

        @Override
        public void onAdLoadedFail(AdError adError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + adError.code +" paramString : " + adError.message  ;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };

    GMNativeExpressAdListener expressAdListener = new GMNativeExpressAdListener() {
        @Override
        public void onRenderSuccess(float width, float height) {
            log(" onRenderSuccess v : " + width + "  v1 : " + height);
            initView();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            log(" onRenderFail s : " + msg + "  i : " + code);
            // A render failure after a successful load is reported as a request failure, so
            // success depends on rendering.
            notifyRequestAdFail(" onRenderFail " + msg);
        }

        @Override
        public void onAdClick() {
            log(" 广告点击 : ");
            notifyClickAd();
        }

        // Shows are reported to the listener only from this callback.
        @Override
        public void onAdShow() {
            log(" 广告展示 : ");
            notifyShowAd();
        }
    };


    private GMAdSlotNative getAdSlot() {
        // Uses the shorter screen side so the width matches portrait width in either orientation,
        // in dp like the height, e.g. 360 for a 1080x2340 screen at density 3.
        int screenWidth = Math.min(BaseActivityHelper.getScreenWidth(ctx), BaseActivityHelper.getScreenHeight(ctx));
        return new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize(CommonUtil.px2dip(ctx, screenWidth),50)
                .setAdCount(1)
                .build();
    }

    private void initView() {
        log(" initView 请求成功  ");
        // Success is reported only after render, and before the view is attached.
        notifyRequestAdSuccess();
        mTTNativeAdView = new FrameLayout(ctx);
        View expressView = mTTNativeAd.getExpressView();
        mTTNativeAdView.addView(expressView);

        if (mTTNativeAdView != null) {
            // The view is fixed at 320 by 50 dp and centered, whatever width the slot requested;
            // rootView is emptied first so only this banner shows.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (rootView != null) {
                rootView.removeAllViews();
                rootView.addView(mTTNativeAdView, layoutParams);
            }
        }
    }



    /**
     * 移除广告视图，释放资源
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Unregistering keeps a still-pending configCallback from loading after the banner is
        // finished.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (mTTNativeAdView != null) {
            ViewGroup parent = (ViewGroup) mTTNativeAdView.getParent();
            if (parent != null) {
                parent.removeView(mTTNativeAdView);
            }
        }
        //销毁广告，不再接收广告回调
        if (mTTUnifiedNativeAd != null) {
            mTTUnifiedNativeAd.destroy();
        }

        if (adLoadCallback != null){
            // Drops this banner's reference to the load callback once the loader is destroyed.
            adLoadCallback = null;
        }
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the request through the base class finish().
        finish();
    }


    private void log(String msg) {
        // TAG is rebuilt from the configured platId so messages carry the id actually in use
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId+"------TTJH Express Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }
}
