/*
 * Loads one unified banner from the qq.e SDK and places it in the host root view. startRequestAd
 * checks the device and the comma-separated ids, initializes the SDK through GdtSdkManager with
 * the app id, and starts a load whose result arrives on bannerListener. On receipt the listener
 * reports success and passes the banner to addBannerAdView, which clears the root view and centers
 * the banner at 320x50 dp. The inherited isTimeOut flag and the isOpenOverlay flag gate the
 * callbacks. requestTimeOut hands off to the inherited finish, and onFinishClearCache destroys the
 * banner view.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.config.BidConfig;
import com.jh.utils.LogUtil;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GdtBannerAd extends BannerAdBase {
    // 接入渠道ID
    public static final int ADPLAT_ID = 679;
    /**
     * Static, and log rewrites it with the configured platId, so every instance shares whichever
     * prefix was written last.
     */
    private static String TAG = ADPLAT_ID + "------GDT Banner2 ";

    private UnifiedBannerView banner;
    /**
     * Set before the ids are validated; onADReceive subtracts it to log load latency in
     * milliseconds.
     */
    private long time;
    /**
     * Set when the ad opens an overlay or leaves the app; while true, a later onADReceive is
     * ignored so the banner is not re-added. Nothing in this class resets it.
     */
    private boolean isOpenOverlay = false;


    public GdtBannerAd(ViewGroup rootView, Context context, AdPlatListener listener, AdPlatConfig adPlatConfig, BidConfig adzConfig) {
        super(rootView, context, listener, adPlatConfig, adzConfig);
    }

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // Tablets are refused before any SDK work, so no callback follows a false return.
        if (DeviceUtil.isTablet(ctx)) {
            log("屏蔽平板广告请求");
            return false;
        }

        // adIdVals is read as "appid,pid"; for "a,b" appid is "a" and pid is "b", extra entries
        // are ignored, and fewer than two entries fail the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        time = System.currentTimeMillis();
        if (adIds.length < 2) {
            return false;
        }
        String appid = adIds[0];
        String pid = adIds[1];
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity here and in the callbacks, because the banner view is built from
        // an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        GdtSdkManager.getInstance().initSDK(ctx, appid);
        // 创建Banner广告视图
        banner = new UnifiedBannerView((Activity) ctx, pid, bannerListener);
        // 配置广告视图属性
        banner.setRefresh(0); // 设置刷新频率
        banner.loadAD(); // 加载Banner广告

        return true;
    }


    // 定义Banner广告监听器
    UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {
        @Override
        public void onNoAD(AdError error) {   // 广告加载失败时回调
            // After requestTimeOut has set the inherited timeout flag, a late failure is dropped
            // and not reported.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String errorMsg = "error code: " + error.getErrorCode() + "error msg: " + error.getErrorMsg();
            log(" 请求失败  error " + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onADReceive() {  // 广告加载成功时回调
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (isOpenOverlay) {
                return;
            }
            log(" 请求成功  耗时 " + (System.currentTimeMillis() - time));
            // Success is reported before the view is added; addBannerAdView checks isTimeOut again
            // and can still skip display.
            notifyRequestAdSuccess();
            addBannerAdView(banner);

        }


        @Override
        public void onADClicked() {    // 点击广告时回调
            log(" 点击广告");
            notifyClickAd();
        }

        // Only logged; the show event is reported by notifyShowAd in addBannerAdView.
        @Override
        public void onADExposure() {    // 展现广告时回调

            log(" 展示广告");
        }


        @Override
        public void onADClosed() {    // 关闭广告时回调
            log(" 关闭广告");
            notifyCloseAd();
        }

        @Override
        public void onADLeftApplication() {   // 点击离开应用时回调
            log(" onADLeftApplication");
            isOpenOverlay = true;
        }

        @Override
        public void onADCloseOverlay() {  // 点击关闭覆盖页时回调
            log(" onADCloseOverlay");

        }

        @Override
        public void onADOpenOverlay() {  // 打开覆盖页时回调
            log(" onADOpenOverlay");
            isOpenOverlay = true;
        }

    };

    /**
     * 展示广告
     *
     * @param adView
     */
    public void addBannerAdView(View adView) {

        if (isTimeOut) { // 请求超时
            LogUtil.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }

        if (adView == null) {
            LogUtil.LogDByDebug(getClass().getSimpleName() + "addAdView adView is null");
            return;
        }

        if (rootView == null) {
            LogUtil.LogDByDebug(getClass().getSimpleName() + "addAdView rootView is null");
            return;
        }

        // Fixed 320x50 dp size, converted to pixels with dip2px for the current screen density.
        RelativeLayout.LayoutParams mParamsAdView = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(ctx, 320),
                CommonUtil.dip2px(ctx, 50));
        mParamsAdView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Clearing first leaves this banner as the only child of the root view.
        rootView.removeAllViews();
        rootView.addView(adView, mParamsAdView);

        notifyShowAd();
    }


    @Override
    public void onFinishClearCache() {
        try {
            // 释放广告资源
            if (banner != null) {
                // Child views are removed before destroy; any exception is only logged, so cleanup
                // never throws to the caller.
                banner.removeAllViews();
                banner.destroy();
                banner = null;
            }
        } catch (Exception e) {
            log(" e:" + e.getMessage());
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------GDT Banner2 ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
