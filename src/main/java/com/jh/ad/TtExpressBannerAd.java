/*
 * Loads one TT express banner. startRequestAd checks the appid and pid from adIdVals, then on the
 * UI thread builds a slot and asks the ad native from TtAdManager to load. The load listener takes
 * the first ad, attaches click, render and dislike listeners and renders it; only a successful
 * render reports success and adds the view to the banner container. Results that arrive after a
 * timeout, or once the activity is finishing, are dropped. onFinishClearCache removes the shown
 * view and destroys the ad.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.utils.LogUtil;
import com.jh.config.BidConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.List;

/**
 * 穿山甲 模板 banner 广告
 */
public class TtExpressBannerAd extends BannerAdBase {
    public static final int ADPLAT_ID = 781;
    /**
     * Rebuilt by log() from the configured platId, so messages carry the platform id actually in
     * use rather than ADPLAT_ID.
     */
    private static String TAG = ADPLAT_ID + "------TTAd Express with Banner ";

    /**
     * The single ad from the last load; onFinishClearCache uses it to find and remove the shown
     * view and to destroy the ad.
     */
    private TTNativeExpressAd mTtNativeExpressAd;
    /**
     * Set by getAdSlot to the shorter screen side in pixels; stays -1 until a slot has been built.
     */
    private int adWidth = -1;
    private int adHeight = -1;

    public TtExpressBannerAd(ViewGroup mContainer, Context ctx, AdPlatListener adPlatListener, AdPlatConfig adPlatConfig, BidConfig config) {
        super(mContainer, ctx, adPlatListener, adPlatConfig, config);
    }


    /**
     * 请求广告，参数无效或页面已关闭时返回 false
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals is read as "appid,pid"; any values after the second are ignored.
        String[] appkeys = adPlatConfig.adIdVals.split(",");
        if (appkeys.length < 2) {
            return false;
        }
        String appid = appkeys[0];
        String pid = appkeys[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and in every callback, so this banner needs an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            // 在主线程中执行
            @Override
            public void run() {
                // Loading runs on the main thread; startRequestAd returns true once the load is
                // posted, not when the ad arrives.
                loadAd(appid, pid);
            }
        });
        return true;
    }

    /**
     * 创建 TTAdNative 并加载模板广告
     *
     * @param appid
     * @param pid
     */
    private void loadAd(String appid, String pid) {
        int doublePop = adPlatConfig.doublePop;
        log(" 二次弹窗："+doublePop);
        // The config's doublePop value becomes the slot's download type.
        AdSlot adSlot = getAdSlot(pid,doublePop);
        TtAdManager.getInstance().createAdNative(ctx,appid).loadNativeExpressAd(adSlot, nativeExpressListener);
    }

    TTAdNative.NativeExpressAdListener nativeExpressListener = new TTAdNative.NativeExpressAdListener() {

        @Override
        public void onError(int code, String message) {
            // Once isTimeOut is true or the activity is closing, the result is dropped without
            // notifying the listener.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + code + " paramString : " + message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A null or empty list counts as a failed request.
            if (list == null || list.size() < 1) {
                notifyRequestAdFail("请求失败");
                return;
            }
            log(" 请求成功  ");
            mTtNativeExpressAd = list.get(0);
            mTtNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdShow(View view, int type) {
                    log(" onAdShow ");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    log(" onRenderFail ");
                    // A render failure after a successful load is reported as a request failure.
                    notifyRequestAdFail(" onRenderFail " + msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    log(" onRenderSuccess ");
                    if (view != null) {
                        // Success is reported only once a rendered view exists; a render failure
                        // fails the request.
                        notifyRequestAdSuccess();
                        view.setBackgroundColor(Color.WHITE);
                        // Wraps the express view in a 50 dp tall container, centered both ways,
                        // before handing it to addAdView.
                        RelativeLayout bannerView = new RelativeLayout(ctx);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 50));
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        bannerView.addView(view, layoutParams);
                        addAdView(bannerView);

                    }

                }
            });
            mTtNativeExpressAd.render();
            // Choosing a dislike reason clears the banner container and reports a close; with no
            // rootView, nothing is removed and no close is reported.
            mTtNativeExpressAd.setDislikeCallback((Activity) ctx, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (rootView != null) {
                        rootView.removeAllViews();
                        notifyCloseAd();
                    }
                    log(" onSelected ");
                }

                @Override
                public void onCancel() {
                    log(" onCancel ");
                }

                @Override
                public void onShow() {

                }
            });
        }

    };

    private AdSlot getAdSlot(String pid, int downloadType) {
        // Takes the shorter screen side so the width matches portrait width in either orientation,
        // e.g. 1080 px for a 1080 by 1920 screen; the express size is that width converted by
        // px2dip, by 50.
        adWidth = Math.min(BaseActivityHelper.getScreenWidth(ctx), BaseActivityHelper.getScreenHeight(ctx));
        log("getAdSlot adWidth ： " + adWidth);
        log("getAdSlot adWidth dp ： " + CommonUtil.px2dip(ctx,adWidth));
        return new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setDownloadType(downloadType)
                .setExpressViewAcceptedSize(CommonUtil.px2dip(ctx,adWidth), 50f)
                .setImageAcceptedSize(640, 100)
                .build();
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (mTtNativeExpressAd != null) {
            View adView = mTtNativeExpressAd.getExpressAdView();
            // When rendered, the ad view's parent is the RelativeLayout built in onRenderSuccess,
            // so removing that parent takes the whole wrapper out of rootView.
            if (rootView != null && adView != null && adView.getParent() instanceof View) {
                rootView.removeView((View) adView.getParent());
            }
            mTtNativeExpressAd.destroy();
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
        TAG = adPlatConfig.platId + "------TTAd Express with Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * This banner has nothing to pause or resume.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
