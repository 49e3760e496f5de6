/*
 * Receives load, show, click and close events from interstitial adapters; each event passes its
 * adapter, so one callback can serve several.
 */
package com.jh.listener;

import com.jh.ad.AdPlatBaseAdapter;

/**
 * 插屏回调，由 AdPlatBaseAdapter 的 notify* 调用
 */
public interface AdCallback {

    void onReceiveAdSuccess(AdPlatBaseAdapter adapter);

    void onReceiveAdFailed(AdPlatBaseAdapter adapter, String error);

    void onShowAd(AdPlatBaseAdapter adapter);

    void onClickAd(AdPlatBaseAdapter adapter);

    void onCloseAd(AdPlatBaseAdapter adapter);
}
