/*
 * Wraps a bid ad controller (mCurrentAdController) behind the base adapter API. setConfig,
 * setAdListener and setRootView prepare it, and loadAd and showAd drive it. Its callbacks arrive
 * at adapterBidAdListener, which drops duplicates, updates the shared flags and forwards each
 * event to controllerBidAdListener and the base report calls. isLoadBack lets one onAdLoaded
 * through per load, isShown lets one onAdShow through per show, and showState allows one close per
 * show. onResume can also produce a close when the app returns, without a recent click, while an
 * ad is showing.
 */
package com.jh.adapters;

import android.os.Handler;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.ad.BaseAdAdapter;
import com.jh.dbtbid.core.BidAd;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.utils.LogUtil;

public class DAUBidAdapter extends BaseAdAdapter {

    /**
     * Prefix of every log line, followed by the ad type and the message.
     */
    String adapterName = "DAUBidAdapter";

    protected AdConfig bidConfig;

    protected BidAdListener controllerBidAdListener;

    protected BidAd mCurrentAdController;
    protected String mPlacementId;
    protected String mAppId;
    
    /**
     * 初始化控制器成功标志
     */
    protected boolean isCheck = false;

    /**
     * -1 before showAd or after a failed show, 0 while showing, 1 once shown, 2 once closed; a
     * close is reported only from state 0 or 1, and only once.
     */
    int showState = -1;

    /**
     * True once onAdLoaded has been forwarded; loadAd, onAdRequest and onAdClosed clear it so the
     * next load reports again.
     */
    boolean isLoadBack = false;

    /**
     * Set by the first onAdShow after showAd; later onAdShow calls for the same show are dropped.
     */
    boolean isShown = false;

    /**
     * Wall-clock millis of the last click; it stays 0 until a click, so onResume's two-second
     * check passes before any click.
     */
    long lastClickTime = 0l;

    /**
     * Cleared by onPause; the delayed task in onResume checks it, so a pause within that second
     * cancels the close it would report.
     */
    boolean isResumed = true;

    /**
     * Must run before any callback is logged, since log reads adzConfig.AdType.
     */
    public void setConfig(BidConfig config,int platId) {
        //广告位配置
        this.adzConfig = config;
        this.adPlatConfig = getPlatConfig(platId);
    }

    /**
     * Builds a fresh AdPlatConfig that carries only the platform id; its other fields keep their
     * defaults.
     */
    private AdPlatConfig getPlatConfig(int configId) {

        AdPlatConfig adPlatConfig = new AdPlatConfig();
        adPlatConfig.platId = configId;
        return adPlatConfig;
    }
    /**
     * mCurrentAdController must already be set. The controller gets the adapter's own listener,
     * not the caller's, so every event passes through the duplicate checks below.
     */
    public void setAdListener(BidAdListener controllerBidAdListener) {
        this.controllerBidAdListener = controllerBidAdListener;
        mCurrentAdController.setAdListener(adapterBidAdListener);
    }

    public void setRootView(ViewGroup parent){
        mCurrentAdController.setRootView(parent);
    }

    /**
     * Clears isLoadBack first, so the controller's next onAdLoaded is forwarded even if an earlier
     * load already reported.
     */
    public void loadAd(BidResponse response) {
        isLoadBack = false;
        mCurrentAdController.loadAd(response);
    }


    /**
     * Resets show tracking: state 0 makes a later close reportable, and clearing isShown lets the
     * next onAdShow through.
     */
    public void showAd(){
        showState = 0;
        isShown = false;
        mCurrentAdController.showAd();
    }

    @Override
    public void finish(){
        mCurrentAdController.finishAd();
    }

    public boolean isCheck(){
        return isCheck;
    }

    public BidAdListener adapterBidAdListener = new BidAdListener() {
        @Override
        public void onAdRequest() {
            log(" onAdRequest ");
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdRequest();
            }
            reportRequestAd();

            isLoadBack = false;
        }

        @Override
        public void onAdLoaded() {
            log(" onAdLoaded isLoadBack : " + isLoadBack );
            // Duplicate loaded callbacks for the same load return here, so nothing is forwarded or
            // reported twice.
            if(isLoadBack){
                return;
            }
            isLoadBack = true;
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdLoaded();
            }

            reportRequest();
        }

        @Override
        public void onAdLoadFailed() {
            log(" onAdLoadFailed ");
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdLoadFailed();
            }
        }

        @Override
        public void onAdBidAuction() {

        }

        @Override
        public void onAdBidPrice(int platId) {

        }

        @Override
        public void onAdShow(String iapAnalysis) {
            log(" onAdShow ");
            if (isShown){
                return;
            }
            isShown = true;
            // Moves to shown; onAdClosed reports only from state 0 or 1.
            showState = 1;
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdShow(iapAnalysis);
            }

            reportShow(iapAnalysis);
        }

        @Override
        public void onAdClick() {
            log(" onAdClick ");
            // Recorded so onResume can tell a return from a click-through (within 2000 ms) apart
            // from a dismissal.
            lastClickTime = System.currentTimeMillis();
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdClick();
            }

            reportClick();
        }

        @Override
        public void onAdCompleted() {
            log(" onAdCompleted ");
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdCompleted();
            }
        }

        @Override
        public void onAdShowFailed(String failedIapAnalysis) {
            log(" onAdShowFailed ");
            // Back to -1, so a following onAdClosed is swallowed rather than reported as a close.
            showState = -1;
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdShowFailed(failedIapAnalysis);
            }
        }

        @Override
        public void onAdClosed() {
            log(" onAdClosed isClose : " + showState );
            // Cleared before the state checks, so even a swallowed close lets the next load
            // report.
            isLoadBack = false;
            // Example: showAd sets 0, onAdShow sets 1, and the first close sets 2 and forwards it.
            // A second close, or a close after onAdShowFailed (-1), returns early.
            if (showState == 2){
                return;
            }

            if (showState < 0){
                return;
            }
            showState = 2;

            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdClosed();
            }
            
        }

        @Override
        public void onAdRewarded(String iapAnalysis) {
            log(" onAdRewarded ");
            if(controllerBidAdListener != null){
                controllerBidAdListener.onAdRewarded( iapAnalysis);
            }
        }
    };

    @Override
    public void onResume() {

        isResumed = true;
        // Example: with a click at t, a resume at t+1500 returns here, while a resume at t+3000
        // posts the check.
        long timeSinceClick = System.currentTimeMillis() - lastClickTime;
        if (timeSinceClick < 2000){
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so onResume must run on a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Follows the same rule as onAdClosed: it reports a close only from state 0 or 1
                // and then sets state 2, so a later real close callback is ignored.
                if (isResumed){

                    if (showState == 2){
                        return;
                    }

                    if (showState < 0){
                        return;
                    }
                    showState = 2;

                    if(controllerBidAdListener != null){
                        controllerBidAdListener.onAdClosed();
                    }

                }
            }
        },1000);
    }

    @Override
    public void onPause() {
        isResumed = false;
    }

    @Override
    public void notifyShowAdError(int errCode, String errMsg) {
        reportShowAdError(errCode, errMsg);
    }

    @Override
    public boolean handle(int msgType) {
        return false;
    }

    @Override
    public void requestTimeOut() {

    }

    @Override
    public void notifyRequestAdFail(String errMsg) {

    }

    @Override
    public void notifyRequestAdSuccess() {

    }

    @Override
    public void notifyClickAd() {

    }

    @Override
    public void notifyShowAd() {

    }

    private void log(String message) {
        // Goes through the debug-only logger; adzConfig must be non-null here.
        LogUtil.LogDByDebug(adapterName + "-" + adzConfig.AdType + "-" + message);
    }

}
