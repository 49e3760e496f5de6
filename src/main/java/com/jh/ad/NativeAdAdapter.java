/*
 * Base for native adapters: handle passes the ad position on to startRequestAd, and the subclass's
 * results come back through the notify methods to the AdRequestCallback. Success carries a list of
 * NativeAdWrapper, so the list overload is the only success path that reaches the callback; the
 * no-argument form only updates state and reports.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.callback.AdRequestCallback;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;

import java.util.List;

/**
 * 原生广告适配器的基类：请求成功时把 NativeAdWrapper 列表交给 AdRequestCallback
 */
public abstract class NativeAdAdapter extends FormatAdapterBase {

    protected AdRequestCallback mAdRequestCallback;

    public NativeAdAdapter(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdRequestCallback callback) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.mAdRequestCallback = callback;
    }

    /** 开始请求，参数无效或不能请求时返回 false */
    public abstract boolean startRequestAd(int pos_id);

    /** @param pos_id handle 的参数：广告位置 */
    @Override
    boolean startRequest(int pos_id) {
        // Unlike the other formats, whose startRequest ignores the handle argument, this one
        // passes it through as the position.
        return startRequestAd(pos_id);
    }

    public void notifyRequestAdSuccess(List<NativeAdWrapper> list) {
        if (requestSucceeded()) {
            mAdRequestCallback.onReceiveAdSuccess(this, list);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        // Records the success without telling the callback, since there are no ads to hand over.
        requestSucceeded();
    }

    @Override
    public void notifyRequestAdFail(String error) {
        if (requestFailed(error)) {
            mAdRequestCallback.onReceiveAdFailed(this, error);
        }
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        mAdRequestCallback.onShowAd(this);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        mAdRequestCallback.onClickAd(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
