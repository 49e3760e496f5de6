/*
 * Interstitial slot controller: DauGroupController runs the waterfall and calls newDAUAdsdapter to
 * build each platform's adapter, and this class, as their AdCallback, feeds load, failure, show
 * and close events back into that group logic.
 */
package com.jh.dau;

import android.content.Context;

import com.jh.ad.AdPlatBaseAdapter;
import com.jh.ad.BaseAdAdapter;
import com.jh.ad.TTInterstitialAdapter;
import com.jh.ad.TTJHNativeInters;
import com.jh.ad.TtNativeExpressInters;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.AdCallback;
import com.jh.utils.LogUtil;

/**
 * 插屏广告位的瀑布流控制器，也是各插屏适配器的回调
 */
public class DAUInterstitialController extends DauGroupController implements AdCallback {

    public DAUInterstitialController(Context context, BidConfig config) {
        this.config = config;
        AdType = "inters";
        // Three platform ids map to interstitial classes; any other platId in the config gets no
        // adapter.
        adapterClasses.put(TTInterstitialAdapter.ADPLAT_ID, TTInterstitialAdapter.class);
        adapterClasses.put(TtNativeExpressInters.ADPLAT_ID, TtNativeExpressInters.class);
        adapterClasses.put(TTJHNativeInters.ADPLAT_ID, TTJHNativeInters.class);
        init(context);
    }

    @Override
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig adPlatConfig) {
        try {
            // Each adapter class needs this public constructor; if reflection fails, the error is
            // logged and null is returned to the caller.
            return (BaseAdAdapter) clazz.getConstructor(Context.class, BidConfig.class, AdPlatConfig.class, AdCallback.class)
                    .newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            LogUtil.LogE("DAUInterstitialController newDAUAdsdapter " + clazz + " : " + e);
            return null;
        }
    }

    @Override
    public void onReceiveAdSuccess(AdPlatBaseAdapter adapter) {
        // Success is handled at once on the calling thread, unlike failure; the
        // notifyReceiveAdSuccess hook runs only after onAdLoaded has seen the adapter.
        onAdLoaded(adapter);
        notifyReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(final AdPlatBaseAdapter adapter, final String error) {
        // A failure can come inside handle() or on the request timer's thread, so the group is
        // judged later on the controller's own thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onAdFailedToLoad(adapter, error);
            }
        });
    }

    @Override
    public void onShowAd(AdPlatBaseAdapter adapter) {
        onAdStarted(adapter);
    }

    @Override
    public void onClickAd(AdPlatBaseAdapter adapter) {
        // Clicks are only logged and leave the waterfall state unchanged.
        LogUtil.LogDByDebug("DAUInterstitialController onClickAd " + adapter.getAdPlatId());
    }

    @Override
    public void onCloseAd(AdPlatBaseAdapter adapter) {
        // A close goes to the group logic, after the adapter has already reset its own state in
        // notifyCloseAd.
        onAdClosed(adapter);
    }
}
