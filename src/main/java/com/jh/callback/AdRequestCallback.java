/*
 * Callback contract for native ads, called by NativeAdAdapter once its state and reports are
 * handled; success delivers the ad list, and there is no close event.
 */
package com.jh.callback;

import com.jh.ad.NativeAdAdapter;
import com.jh.ad.NativeAdWrapper;

import java.util.List;

/**
 * 原生广告回调，由 NativeAdAdapter 的 notify* 调用
 */
public interface AdRequestCallback {

    void onReceiveAdSuccess(NativeAdAdapter adapter, List<NativeAdWrapper> list);

    void onReceiveAdFailed(NativeAdAdapter adapter, String error);

    void onShowAd(NativeAdAdapter adapter);

    void onClickAd(NativeAdAdapter adapter);
}
