/*
 * Shared request flow for the banner, interstitial, video and native bases: handle clears the
 * timeout flag, sets STATE_REQUEST, starts the timer and calls the format's startRequest. Each
 * format's notify methods then go through requestSucceeded or requestFailed, which stop the timer,
 * set the state, report, and return whether the format should tell its own callback.
 */
package com.jh.ad;

/**
 * 四个格式基类（横幅、插屏、激励视频、原生）共用的请求步骤：开始请求、成功与失败的状态和上报、结束
 */
abstract class FormatAdapterBase extends BaseAdAdapter {

    /** 开始请求，参数无效或不能请求时返回 false */
    abstract boolean startRequest(int adPlatId);

    /** 释放广告资源 */
    public abstract void onFinishClearCache();

    @Override
    public boolean handle(int adPlatId) {
        // Cleared before the timer starts, so a timeout left over from an earlier request does not
        // make this one drop its result.
        isTimeOut = false;
        mState = STATE_REQUEST;
        startTimer();
        // A synchronous refusal is turned into an ordinary failure, so callbacks see it like any
        // failed load, and the request report is skipped.
        if (!startRequest(adPlatId)) {
            notifyRequestAdFail("startRequestAd false");
            return false;
        }
        reportRequestAd();
        return true;
    }

    /**
     * 请求成功的状态与上报；超时后到达的丢掉
     *
     * @return 是否要告诉格式的回调
     */
    boolean requestSucceeded() {
        // Once timed out, a late success changes neither the timer nor the state and is not
        // reported.
        if (isTimeOut) {
            return false;
        }
        stopTimer();
        mState = STATE_SUCCESS;
        reportRequestAdScucess();
        return true;
    }

    /**
     * 请求失败的状态与上报；超时已报过这次失败，之后到达的丢掉
     *
     * @return 是否要告诉格式的回调
     */
    boolean requestFailed(String error) {
        if (isTimeOut) {
            return false;
        }
        stopTimer();
        mState = STATE_FAIL;
        reportRequestAdFail(error);
        return true;
    }

    @Override
    public void notifyShowAdError(int code, String error) {
        reportShowAdError(code, error);
    }

    @Override
    public void finish() {
        stopTimer();
        onFinishClearCache();
    }
}
