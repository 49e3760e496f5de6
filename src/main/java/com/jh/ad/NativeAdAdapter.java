package com.jh.ad;

import android.content.Context;

import com.jh.callback.AdRequestCallback;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;

import java.util.List;

/**
 * 原生广告适配器的基类：请求成功时把 NativeAdWrapper 列表交给 AdRequestCallback
 */
public abstract class NativeAdAdapter extends BaseAdAdapter {

    protected AdRequestCallback mAdRequestCallback;

    public NativeAdAdapter(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdRequestCallback callback) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.mAdRequestCallback = callback;
    }

    /** 开始请求，参数无效或不能请求时返回 false */
    public abstract boolean startRequestAd(int pos_id);

    /** 释放广告资源 */
    public abstract void onFinishClearCache();

    /** @param pos_id 广告位置，交给 startRequestAd */
    @Override
    public boolean handle(int pos_id) {
        isTimeOut = false;
        mState = STATE_REQUEST;
        startTimer();
        if (!startRequestAd(pos_id)) {
            notifyRequestAdFail("startRequestAd false");
            return false;
        }
        reportRequestAd();
        return true;
    }

    public void notifyRequestAdSuccess(List<NativeAdWrapper> list) {
        if (isTimeOut) {
            return;
        }
        notifyRequestAdSuccess();
        mAdRequestCallback.onReceiveAdSuccess(this, list);
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (isTimeOut) {
            return;
        }
        stopTimer();
        mState = STATE_SUCCESS;
        reportRequestAdScucess();
    }

    @Override
    public void notifyRequestAdFail(String error) {
        stopTimer();
        mState = STATE_FAIL;
        reportRequestAdFail(error);
        mAdRequestCallback.onReceiveAdFailed(this, error);
    }

    @Override
    public void notifyShowAd() {
        reportShowAd();
        mAdRequestCallback.onShowAd(this);
    }

    @Override
    public void notifyShowAdError(int code, String error) {
        reportShowAdError(code, error);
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

    @Override
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }
}
