/*
 * Drives a full-screen interstitial through the BidAd contract. loadAd checks the config ids,
 * keeps the bid response, then creates a UnifiedInterstitialAD on the UI thread and starts its
 * full-screen load; the SDK callbacks then report back to the BidAdListener. When the ad is
 * received, the bid's pre-price becomes its eCPM and isLoaded turns on. showAd calls the
 * full-screen show only when the ad is both valid and loaded, and finishAd turns isLoaded off. The
 * context must be an Activity, since it is cast for UI-thread work, creation and display.
 */
package com.jh.dbtbid.gdt.bidding.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.config.BidSdkConfig;
import com.weltaria.common.utils.AdEcpmUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitial implements BidAd ,UnifiedInterstitialADListener {


    private static String TAG = " DAU-Bidding-GdtInterstitial ";

    private BidAdListener mBidAdListener;
    private UnifiedInterstitialAD gdtAd;
    /**
     * True only between onADReceive and the next load or finishAd; showAd checks it together with
     * the SDK's isValid.
     */
    private boolean isLoaded = false;
    private Context mContext;
    private AdConfig mConfig;
    /**
     * Bid from the latest loadAd call; onADReceive and onADExposure read its two prices.
     */
    private BidResponse mBid;

    public GdtInterstitial(Context context, AdConfig config){
        mContext = context;
        mConfig = config;
    }
    @Override
    public void setRootView(ViewGroup rootView) {
        log(" setRootView");
    }

    @Override
    public void setAdListener(BidAdListener adListener) {
        mBidAdListener = adListener;
    }

    @Override
    public void loadAd(BidResponse bidResponse) {
        // The request is reported before the id check, so a bad config yields onAdRequest followed
        // at once by onAdLoadFailed.
        if (mBidAdListener != null) {
            mBidAdListener.onAdRequest();
        }

        // 向广点通发起请求，加载广告
        // 1, 设置广告参数
        String[] idVals = mConfig.adIdVals.split(",");

        // Without "appId,placementId" the load fails.
        if (idVals.length < 2){
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
            return;
        }
        // Captured by the Runnable and kept in mBid, so the callbacks use the bid of the latest
        // load.
        final BidResponse response = bidResponse;
        mBid = response;
        final String appId = idVals[0];
        final String placementId = idVals[1];

        log(" loadAd");
        log(" appId:" + appId);
        log(" pid:" + placementId);
        log(" token:" + bidResponse.getCurrency());
        // Cleared before the request, so a showAd arriving during loading does nothing until
        // onADReceive.
        isLoaded = false;

        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //创建InterstitialAD对象
                gdtAd = new UnifiedInterstitialAD((Activity)mContext,placementId,GdtInterstitial.this,null,response.getCurrency());
                //加载广告
                gdtAd.loadFullScreenAD();
            }
        });
    }


    @Override
    public void showAd() {
        // 展示广告
        log(" showAd ");
        // A missing or finishing Activity skips the show, and nothing is reported to the listener.
        if(mContext == null ||((Activity)mContext).isFinishing()){
            return;
        }
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gdtAd != null) {
                    if (gdtAd.isValid() && isLoaded) {
                        log(" gdtAd.show");
                        //显示广告
                        gdtAd.showFullScreenAD((Activity)mContext);
                    }
                }
            }
        });

    }

    @Override
    public void finishAd() {
        // Only resets the loaded flag; the ad object stays, but showAd ignores it until the next
        // successful load.
        log(" showAd ");
        isLoaded = false;
    }
    private void log(String msg){
        LogUtil.LogDByDebug(TAG + "---" + msg);
    }


    //--------------------广点通SDK回调start-----------------------//
    @Override
    /**
     * 广告加载成功回调
     */
    public void onADReceive() {
        log(" onADReceive");
        // The bid's integer pre-price goes to the SDK unchanged before the ad is marked loaded and
        // the listener hears onAdLoaded.
        if (gdtAd != null && mBid != null){
            log("设置ECPM:" + mBid.getPrePrice());
            gdtAd.setBidECPM(mBid.getPrePrice());
        }
        isLoaded = true;
        if (mBidAdListener != null){
            mBidAdListener.onAdLoaded();
        }
    }

    @Override
    public void onVideoCached() {
        log(" onVideoCached 广告缓存成功");
    }

    @Override
    public void onNoAD(AdError adError) {
        log(" onNoAD");
        if (mBidAdListener != null){
            mBidAdListener.onAdLoadFailed();
        }
    }

    @Override
    public void onADOpened() {
        log(" onADOpened");
    }

    @Override
    public void onADExposure() {
        log(" onADExposure");
        if (mBidAdListener != null){
            String ecpm = null;
            // eCPM for the listener is price × BidSdkConfig.rate × 1000, e.g. 0.002 with rate 1
            // gives 2 before formatting; null is passed when the ad or bid is missing.
            if (gdtAd != null && mBid != null){
                ecpm = AdEcpmUtil.doubleToString(mBid.getPrice() * BidSdkConfig.rate * 1000);
                log(" price:" + mBid.getPrice() + " ecpm:" + ecpm);
            }
            mBidAdListener.onAdShow(ecpm);
        }
    }

    @Override
    public void onADClicked() {
        log(" onADClicked");
        if (mBidAdListener != null){
            mBidAdListener.onAdClick();
        }
    }

    @Override
    public void onADLeftApplication() {
        log(" onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        log(" onADClose 关闭广告");
        if (mBidAdListener != null){
            mBidAdListener.onAdClosed();
        }
    }

    @Override
    public void onRenderSuccess() {
        log(" onRenderSuccess");
    }

    @Override
    public void onRenderFail() {
        // Render failure is only logged; no listener call follows.
        log(" onRenderFail");
    }

    //--------------------广点通SDK回调end-----------------------//
}
