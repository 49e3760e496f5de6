package com.jh.dbtbid.core;

import android.view.ViewGroup;

import com.jh.dbtbid.bid.BidResponse;

/**
 * One ad format of one platform, loaded from a winning bid.
 */
public interface BidAd {

    void setRootView(ViewGroup rootView);

    void setAdListener(BidAdListener listener);

    /**
     * Per BidResponse, a remote bid's load token is in getCurrency, not getPayload.
     */
    void loadAd(BidResponse bidResponse);

    void showAd();

    void finishAd();
}
