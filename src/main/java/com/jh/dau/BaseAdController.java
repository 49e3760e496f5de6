/*
 * Base of the ad-slot controllers: init creates a BidController for the slot type and a Handler on
 * the calling thread, and the BidAdListener posts auction results onto that thread. When a bidder
 * wins, checkRequestComplete lets the subclass compare the bid against its waterfall; a loaded bid
 * calls notifyReceiveAdSuccess; a failed or closed bid runs backToWaterfall, which resets state
 * and re-prices the waterfall adapter it beat. Most other methods forward to the BidController.
 * Subclasses fill adapterClasses and set AdType and config before init.
 */
package com.jh.dau;

import android.content.Context;
import android.os.Handler;

import com.jh.ad.BaseAdAdapter;
import com.jh.config.BidConfig;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位控制器的基类：保存广告位配置，持有竞价控制器 BidController，给轮转的几件事记日志。
 * 子类在 adapterClasses 里登记平台id对应的适配器类。
 */
public abstract class BaseAdController {

    /**
     * Values for AdState, marking which side won the current round.
     */
    public static final int STATE_BIDDING_WIN = 1;
    public static final int STATE_WATERFALL_WIN = 2;

    protected Context ctx;
    public BidConfig config;
    public String AdType = "";
    /** 本轮胜出方：竞价或瀑布流，-1 为未定 */
    public int AdState = -1;

    /**
     * Maps AdPlatConfig.platId to the adapter class that is built by reflection; a platform with
     * no entry gets null from getAdapterClass.
     */
    protected Map<Integer, Class<?>> adapterClasses = new HashMap<>();
    protected BidController mBidController;
    private BaseAdAdapter mSelectAdapter;
    private Handler mBidHandler;

    /**
     * Must run after AdType is set, since it is copied into the BidController here, and on a
     * thread with a Looper: new Handler() binds to the current thread's Looper and throws if there
     * is none.
     */
    public void init(Context context) {
        ctx = context;
        // Bid callbacks arrive on the auction's worker thread; they are posted to this thread.
        mBidHandler = new Handler();
        mBidController = new BidController(context);
        mBidController.setAdType(AdType);
        mBidController.setBidAdListener(bidAdListener);
    }

    public Class<?> getAdapterClass(int platId) {
        return adapterClasses.get(platId);
    }

    /**
     * Passes the current config to the auction; DAUBannerController calls it just before each
     * setRequestBid.
     */
    public void setBidConifig() {
        mBidController.setBidConifig(config);
    }

    public void setRequestBid() {
        mBidController.startGitBid();
    }

    public boolean isSuccessBid() {
        return mBidController.isSuccessBid();
    }

    /** 全屏广告：瀑布流胜出时的落选通知留到它展示时由 notifyBeforeWinner 发出 */
    public boolean isBiddingWon(double price, int platId) {
        return mBidController.isBidWon(price, platId, true);
    }

    public void notifyBeforeWinner() {
        mBidController.notifyBeforeWinner();
    }

    public void loadBid() {
        mBidController.loadBid();
    }

    public void showBid() {
        mBidController.showBid();
    }

    public boolean isBidCachedAd() {
        return mBidController.isCachedAd();
    }

    public HashMap<String, String> getWinPriceMap() {
        return mBidController.getWinPriceMap();
    }

    public HashMap<String, String> getDefaultPriceMap(double price) {
        return mBidController.getDefaultPriceMap(price);
    }

    public void bidOnResume() {
        mBidController.onResume();
    }

    public void bidOnPause() {
        mBidController.onPause();
    }

    /** 竞价胜出时落选的瀑布流广告 */
    public void setSelectAdapter(BaseAdAdapter adapter) {
        // Kept so backToWaterfall can give it a price map built from its own price; null means
        // there is nothing to re-price.
        mSelectAdapter = adapter;
    }

    /** 轮转开始 */
    public void reportRotaRequestAd() {
        logRota("rotation started");
    }

    /** 轮转总超时 */
    public void reportReqOutAdFail() {
        logRota("rotation timed out");
    }

    /** 全部组都没有填充 */
    public void reportRotaRequestAdFail() {
        logRota("rotation filled nothing");
    }

    /** 游戏的广告请求点 */
    public void reportPlatformRequest() {
        logRota("platform request");
    }

    /** 广告位级的这几件事没有给定的服务端上报编号，只记日志；服务端上报由各适配器做 */
    private void logRota(String event) {
        LogUtil.LogDByDebug("DAUController-" + AdType + "- " + event);
    }

    /** 有广告加载成功（瀑布流或竞价） */
    protected void notifyReceiveAdSuccess() {
    }

    public abstract void checkRequestComplete();

    public abstract void setDefaultAdState();

    public abstract void onAdStarted(BaseAdAdapter baseAdapter);

    public abstract void close();

    /** 竞价广告加载失败或关闭后回到瀑布流，它胜过的瀑布流广告以自身价格展示 */
    private final Runnable backToWaterfall = new Runnable() {
        @Override
        public void run() {
            // The subclass resets its state first; then the beaten adapter's win map is replaced
            // by one built from its own getAdPrice.
            setDefaultAdState();
            if (mSelectAdapter != null) {
                mSelectAdapter.setWinMap(getDefaultPriceMap(mSelectAdapter.getAdPrice()));
            }
        }
    };

    /**
     * Auction callbacks may arrive on a worker thread; those that touch controller state are
     * posted to mBidHandler, and the rest do nothing here.
     */
    private BidAdListener bidAdListener = new BidAdListener() {
        @Override
        public void onAdBidPrice(final int platId) {
            // platId 0: no bidder won. A winner lets the finished round be judged against it.
            if (platId == 0) {
                return;
            }
            // Posting moves the comparison onto the controller's thread, where the waterfall state
            // is read and changed.
            mBidHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkRequestComplete();
                }
            });
        }

        @Override
        public void onAdLoaded() {
            mBidHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyReceiveAdSuccess();
                }
            });
        }

        @Override
        public void onAdLoadFailed() {
            // Load failure and close share one Runnable instance; posting it twice queues it
            // twice, so it runs twice.
            mBidHandler.post(backToWaterfall);
        }

        @Override
        public void onAdClosed() {
            mBidHandler.post(backToWaterfall);
        }

        @Override
        public void onAdRequest() {
        }

        @Override
        public void onAdShow(String iapAnalysis) {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdCompleted() {
        }

        @Override
        public void onAdShowFailed(String failedIapAnalysis) {
        }

        @Override
        public void onAdRewarded(String iapAnalysis) {
        }

        @Override
        public void onAdBidAuction() {
        }
    };
}
