/*
 * Base for banner adapters: handle starts the request through startRequestAd, the subclass reports
 * results through the notify methods, and each event is reported and forwarded to the
 * AdPlatListener. A loaded view goes through addAdView, which makes it the only child of rootView
 * and counts the show. getBannerFailTime and getBannerRefreshTime let a platform override the
 * controller's retry and refresh delays.
 */
package com.jh.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.config.BidConfig;
import com.jh.utils.LogUtil;

/**
 * Banner 适配器的基类：把广告放进调用方给的 rootView，并把结果告诉 AdPlatListener
 */
public abstract class BannerAdBase extends FormatAdapterBase {

    protected ViewGroup rootView;
    protected AdPlatListener mAdPlatListener;

    public BannerAdBase(ViewGroup rootView, Context ctx, AdPlatListener listener, AdPlatConfig adPlatConfig, BidConfig adzConfig) {
        this.rootView = rootView;
        this.ctx = ctx;
        this.mAdPlatListener = listener;
        this.adPlatConfig = adPlatConfig;
        this.adzConfig = adzConfig;
    }

    /** 开始请求，参数无效或不能请求时返回 false */
    public abstract boolean startRequestAd();

    /** 请求失败后的间隔（毫秒），0 表示用调用方自己的 */
    public int getBannerFailTime() {
        // DAUBannerController.requestAgain treats 0 as "use its own requestInterval".
        return 0;
    }

    /** 轮播间隔（毫秒），0 表示用调用方自己的 */
    public int getBannerRefreshTime() {
        return 0;
    }

    /** 基类本身不加关闭按钮，没有可隐藏的 */
    public void hideCloseBtn() {
    }

    @Override
    boolean startRequest(int adPlatId) {
        return startRequestAd();
    }

    /**
     * 把广告放进 rootView（只保留这一个）并上报展示；超时后到达的不再添加
     */
    public void addAdView(View adView) {
        // A view that arrives after the request timed out is dropped, as the result callbacks drop
        // late results; a null view or a null container is skipped as well.
        if (isTimeOut || adView == null || rootView == null) {
            LogUtil.LogDByDebug(getClass().getSimpleName() + " addAdView skipped isTimeOut : " + isTimeOut);
            return;
        }
        // Full width, natural height, centred in the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Clearing first leaves exactly one banner in the container, so each refresh replaces the
        // previous one.
        rootView.removeAllViews();
        rootView.addView(adView, params);
        // The show is counted only once the view is attached; in DAUBannerController this also
        // starts the countdown to the next refresh.
        notifyShowAd();
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (requestSucceeded()) {
            mAdPlatListener.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        if (requestFailed(error)) {
            mAdPlatListener.onReceiveAdFailed(this, error);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        mAdPlatListener.onShowAd(this);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        mAdPlatListener.onClickAd(this);
    }

    /**
     * Close is only forwarded: unlike the interstitial base, no state reset or report happens
     * here.
     */
    public void notifyCloseAd() {
        mAdPlatListener.onCloseAd(this);
    }
}
