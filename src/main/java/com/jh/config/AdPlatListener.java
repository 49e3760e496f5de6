/*
 * Callback contract for banners, called by BannerAdBase; DAUBannerController implements it and
 * relays every call to the game's own listener.
 */
package com.jh.config;

import com.jh.ad.BannerAdBase;

/**
 * Banner 广告回调，由 BannerAdBase 的 notify* 调用
 */
public interface AdPlatListener {

    void onReceiveAdSuccess(BannerAdBase adapter);

    void onReceiveAdFailed(BannerAdBase adapter, String error);

    void onShowAd(BannerAdBase adapter);

    void onClickAd(BannerAdBase adapter);

    void onCloseAd(BannerAdBase adapter);
}
