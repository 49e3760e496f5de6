/*
 * Base for interstitial adapters: FormatAdapterBase.handle calls the subclass's startRequestAd,
 * and the subclass then reports back through the notify methods. Each notify method records the
 * event through the BaseAdAdapter report calls and forwards it to the AdCallback given at
 * construction. showTime is shared between show and close, so the close report can carry how long
 * the ad stayed on screen.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.AdCallback;

/**
 * 插屏适配器的基类：请求、展示、点击、关闭经 BaseAdAdapter 上报并告诉 AdCallback
 */
public abstract class AdPlatBaseAdapter extends FormatAdapterBase {

    protected AdCallback mAdCallback;
    private long showTime;

    public AdPlatBaseAdapter(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.mAdCallback = adCallback;
    }

    /** 开始请求，参数无效或不能请求时返回 false */
    public abstract boolean startRequestAd();

    /** 配置变化时是否需要重新加载 */
    public boolean reLoadByConfigChang() {
        return false;
    }

    @Override
    boolean startRequest(int adPlatId) {
        return startRequestAd();
    }

    @Override
    public void notifyRequestAdSuccess() {
        // Success and failure reach the callback only when FormatAdapterBase accepts them; a
        // result arriving after the timeout is dropped there.
        if (requestSucceeded()) {
            mAdCallback.onReceiveAdSuccess(this);
        }
    }

    @Override
    public void notifyRequestAdFail(String error) {
        if (requestFailed(error)) {
            mAdCallback.onReceiveAdFailed(this, error);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null);
    }

    /** @param ecpm 本次展示的价格，没有时为 null */
    public void notifyShowAd(String ecpm) {
        // Marks the start of display, which notifyCloseAd uses to compute the duration.
        showTime = System.currentTimeMillis();
        reportShowAd(ecpm);
        mAdCallback.onShowAd(this);
    }

    @Override
    public void notifyClickAd() {
        reportClickAd();
        mAdCallback.onClickAd(this);
    }

    /** 关闭后这条广告已用掉，回到初始状态 */
    public void notifyCloseAd() {
        // The state goes back to STATE_START before the callback runs, so the controller already
        // sees the adapter as used up.
        mState = STATE_START;
        // Duration is whole seconds, truncated: shown at 10 000 ms and closed at 13 900 ms gives
        // 3. showTime is then cleared, so a second close without a new show sends no duration
        // report.
        if (showTime > 0) {
            reportIntersClose((int) ((System.currentTimeMillis() - showTime) / 1000));
            showTime = 0;
        }
        mAdCallback.onCloseAd(this);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
