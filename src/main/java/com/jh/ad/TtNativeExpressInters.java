/*
 * Shows a native express ad from the bytedance mediation SDK as a full-screen interstitial
 * overlay. startRequestAd splits the ids, initializes the SDK if needed, and calls loadAd at once
 * or from configCallback once the mediation config arrives. loadCallback takes the first ad,
 * attaches nativeAdListener and renders it; onRenderSuccess sets isLoadSuccess, which isLoaded
 * reports. startShowAd later builds, on the UI thread, an overlay holding the express view and a
 * close button; closing through that button or the dislike dialog removes the overlay and notifies
 * close. onFinishClearCache unregisters the config callback and destroys the loaded objects.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.AdCallback;
import com.jh.utils.LogUtil;
import com.weltaria.common.utils.AdEcpmUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceUtil;
import com.usbx.kxfbt.R;

import java.util.List;

public class TtNativeExpressInters extends AdPlatBaseAdapter {
    public static final int ADPLAT_ID = 731;// 平台id
    /**
     * Rewritten by log with the configured platId on every call.
     */
    private String TAG = ADPLAT_ID + "------TTJH Express Inters ";
    /**
     * True only after onRenderSuccess; loadAd, onAdLoadedFail and onFinishClearCache reset it.
     */
    private boolean isLoadSuccess = false;
    private String appid;
    private String pid;
    private long mTime;
    private GMUnifiedNativeAd mTTUnifiedNativeAd;
    private GMNativeAd mTTNativeAd;
    private FrameLayout mTTNativeAdView;
    /**
     * Overlay built by initView; set back to null when the close button or dislike selection
     * detaches it.
     */
    private RelativeLayout rootLayout = null;

    public TtNativeExpressInters(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adsListener) {
        super(ctx, adzConfig, adPlatConfig, adsListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        String[] adModelKey = adPlatConfig.adIdVals.split(",");

        // Same "appid,pid" format as the banner adapter; fewer than two entries fail without
        // loading.
        if (adModelKey.length < 2) {
            return false;
        }
        appid = adModelKey[0];
        pid = adModelKey[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Tablets are refused only below Android 7.0 (API level 24); newer tablets still load.
        if (DeviceUtil.isTablet(ctx) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            log("屏蔽7.0 以下平板广告请求");
            return false;
        }


        //初始化聚合广告
        if (!TTSdkManager.getInstance().isSdkInit()) {
            TTSdkManager.getInstance().initSDK(ctx, appid);
        }
        //在config 配置拉取成功的时候，会回调configLoad()方法,在此方法中加载广告

        //判断config配置是否加载过：是：直接加载广告；否：注册config监听
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }

        // Returns true even when loading is deferred until the config callback fires.
        return true;
    }

    // Config配置加载成功的回调，成功之后才能加载广告！！！！！
    GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            log("load ad 在config 回调中加载广告 ");
            loadAd();
        }
    };


    /**
     * Each call resets the loaded flag and timestamp and creates a new GMUnifiedNativeAd for pid.
     */
    private void loadAd() {
        isLoadSuccess = false;
        mTime = System.currentTimeMillis();
        mTTUnifiedNativeAd = new GMUnifiedNativeAd(ctx, pid);
        GMAdSlotNative adSlot = getAdSlot();
        mTTUnifiedNativeAd.loadAd(adSlot, loadCallback);
    }

    /**
     * Requests a single ad with a 640x320 image size.
     */
    private GMAdSlotNative getAdSlot() {
        return new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(640, 320)
                .setAdCount(1)
                .build();
    }

    GMNativeAdLoadCallback loadCallback = new GMNativeAdLoadCallback() {

        @Override
        public void onAdLoaded(List<GMNativeAd> list) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // The logged time covers the load only; success is reported later, from
            // onRenderSuccess.
            log(" 请求成功 : " + (System.currentTimeMillis() - mTime));
            if (list == null || list.size() == 0) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            if (list.get(0) == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            // Only the first ad is used; the express listener is attached before render so the
            // render callbacks reach it.
            mTTNativeAd = list.get(0);
            mTTNativeAd.setNativeAdListener(nativeAdListener);
            mTTNativeAd.render();
            //设置 不喜欢 点击后的回调
            mTTNativeAd.setDislikeCallback((Activity) ctx, new GMDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    log(" onSelected ");

                    if (rootLayout != null) {
                        ViewGroup parent = (ViewGroup) rootLayout.getParent();
                        if (parent != null) {
                            parent.removeView(rootLayout);
                            rootLayout = null;
                        }
                    }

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
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Keeps isLoaded false so the caller does not try to show a failed ad.
            isLoadSuccess = false;

            String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };


    GMNativeExpressAdListener nativeAdListener = new GMNativeExpressAdListener() {

        @Override
        public void onAdClick() {
            log(" 广告点击 : ");
            notifyClickAd();
        }

        @Override
        public void onAdShow() {
            log(" 广告展示 : ");
            String ecpm = null;
            if (mTTNativeAd != null && mTTNativeAd.getShowEcpm() != null) {
                // The pre-eCPM string is parsed and divided by 100 before formatting; a parsed
                // 1500 becomes 15.0. When no show-eCPM info exists, ecpm stays null.
                ecpm = AdEcpmUtil.formatEcpm(AdEcpmUtil.parseEcpm(mTTNativeAd.getShowEcpm().getPreEcpm()) / 100.0);
                log(" get ecpm " + ecpm);
            }
            notifyShowAd(ecpm);
        }

        @Override
        public void onRenderSuccess(float width, float height) {
            log(" onRenderSuccess v : " + width + "  v1 : " + height);
            // Load success is reported here, after rendering, so isLoaded becomes true only for an
            // ad with a rendered view.
            isLoadSuccess = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            log(" onRenderFail s : " + msg + "  i : " + code);
            // A render failure reports failure while isLoadSuccess stays false from loadAd.
            notifyRequestAdFail(" onRenderFail " + msg);
        }

    };

    /**
     * Requires mTTNativeAd to be loaded and rendered, since it reads the express view; the overlay
     * is added to the Activity's content view over the whole screen.
     */
    private void initView() {
        log(" initView 请求成功  ");

        rootLayout = new RelativeLayout(ctx);
        ((Activity) ctx).addContentView(
                rootLayout,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));

        // Black at alpha 160 of 255 dims the screen behind the ad.
        rootLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Consuming every touch keeps taps from reaching the content under the overlay.
        rootLayout.setOnTouchListener(new View.OnTouchListener() { //屏蔽窗口外部点击
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mTTNativeAdView = new FrameLayout(ctx);
        // A fixed id lets the close button's layout rules refer to this container.
        mTTNativeAdView.setId(5001);
        //展示广告
        View expressView = mTTNativeAd.getExpressView();
        mTTNativeAdView.addView(expressView);
        // The container spans the screen width minus 20, e.g. 1080 gives 1060, with height
        // following the express view.
        RelativeLayout.LayoutParams mTTNativeAdViewLayoutParams = new RelativeLayout.LayoutParams(
                CommonUtil.getScreenWidth(ctx) - 20,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTTNativeAdViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(mTTNativeAdView, mTTNativeAdViewLayoutParams);
        mTTNativeAdView.setBackgroundColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The close button sits just above the container, aligned to its right edge.
        params.addRule(RelativeLayout.ALIGN_RIGHT, mTTNativeAdView.getId());
        params.addRule(RelativeLayout.ABOVE, mTTNativeAdView.getId());
        Drawable closeDrawable = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
        Button imageButton = new Button(ctx);
        imageButton.setBackgroundDrawable(closeDrawable);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rootLayout != null) {
                    ViewGroup parent = (ViewGroup) rootLayout.getParent();
                    if (parent != null) {
                        parent.removeView(rootLayout);
                        rootLayout = null;
                    }
                }
                log("onADClosed");
                notifyCloseAd();
            }
        });
        rootLayout.addView(imageButton, params);

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // 开始播放广告，注意需要在页面activity显示的时候去播放
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    @Override
    public boolean reLoadByConfigChang() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return isLoadSuccess;
    }

    @Override
    public void onFinishClearCache() {

        isLoadSuccess = false;

        // Unregistering first stops a pending config callback from calling loadAd after cleanup.
        GMMediationAdSdk.unregisterConfigCallback(configCallback);

        if (mTTUnifiedNativeAd != null) {
            mTTUnifiedNativeAd.destroy();
        }

        if (mTTNativeAd != null) {
            mTTNativeAd.destroy();
        }

        if (loadCallback != null) {
            loadCallback = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // Delegates timeout handling to the inherited finish.
        finish();
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTJH Express Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
