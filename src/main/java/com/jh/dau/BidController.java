/*
 * Runs a header-bidding cycle for one ad type. It sets up up to three bid adapters from a
 * BidConfig, runs a remote A/B auction, and keeps the first valid entry whose adapter it knows. It
 * then compares that bid's price with a waterfall price, and loads and shows the winner's ad. One
 * int, mState, records the stage, and timeouts posted on a single Handler advance it when the
 * auction, load or show takes too long. Callers must call setBidAdListener, which creates the
 * Handler, and setBidConifig before startGitBid, then call isBidWon, loadBid and showBid in that
 * order; closing a bid starts the next auction.
 */
package com.jh.dau;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.config.AdConfig;
import com.jh.config.BidConfig;
import com.jh.ad.BaseAdAdapter;
import com.jh.dbtbid.core.BidAdListener;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.abtest.AbAuction;
import com.jh.dbtbid.abtest.AbAuction.AbAuctionBuilder;
import com.jh.dbtbid.abtest.Segment;
import com.jh.dbtbid.auction.AuctionListener;
import com.jh.dbtbid.gdt.bidding.GdtBidAdapter;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.mtg.MtgBidAdapter;
import com.jh.dbtbid.impl.BidResult;
import com.jh.dbtbid.impl.BidWaterfall;
import com.jh.dbtbid.impl.SegmentList;
import com.jh.adapters.DAUBidAdapter;
import com.jh.utils.LogUtil;
import com.weltaria.common.utils.AdEcpmUtil;

import java.util.HashMap;
import java.util.List;

public class BidController {

    private BidAdListener mBidAdListener;
    private Context ctx;
    /**
     * Used in every log line and to give banners their own rule in startGitBid.
     */
    private String AdType;
    /**
     * Kept from the last non-null setBidConifig call; read for the auction timeout and for
     * per-platform floor prices.
     */
    private BidConfig config;

    /**
     * Created on first use for a platformId and reused by later config calls, which only
     * reconfigure them.
     */
    private GdtBidAdapter mGdtAdapter;
    private GdtBidAdapter mHalfGdtAdapter;
    private MtgBidAdapter mMtgAdAdapter;

    private BidWaterfall mWaterfall;


    //竞价实验
    private SegmentList mAbTest;
    /**
     * mTestA receives every bidder and is made the current segment; mControl only ever gets a null
     * bidder.
     */
    private Segment mControl;
    private Segment mTestA;
    /**
     * Rebuilt for each auction and kept so the display result can be reported back to the same
     * auction.
     */
    private AbAuction mABAuction;

    /**
     * Set when an auction yields a valid entry, cleared by closeBid; onResume, onPause,
     * setRootView, loadBid and showBid act on it only while it is set.
     */
    private DAUBidAdapter mWinBidAdapter;

    private WaterfallEntry mSuccessBid;

    String logTag = "DAUBidController";

    /**
     * The numeric values matter only as identities: startGitBid, isNotReady and isBidWon each test
     * sets of these states, and setBidState can store any of them directly.
     */
    private final static int STATE_START_BID = -1;
    private final static int STATE_GET_BID = 0;
    private final static int STATE_GET_BID_TIMEOUT = 1;
    private final static int STATE_SUCCESS_BID = 2;
    private final static int STATE_SUCCESS_PRICE = 3;
    private final static int STATE_FAILE_PRICE = 4;
    private final static int STATE_LOAD_BID = 5;
    private final static int STATE_LOAD_BID_SUCCESS = 6;
    private final static int STATE_LOAD_BID_FAILE = 7;
    private final static int STATE_SHOW_BID = 8;
    private final static int STATE_SHOW_BID_SUCCESS = 9;
    private final static int STATE_BID_CLOSE = 10;

    private int mState = STATE_START_BID;

    /**
     * True only while the last config held a non-empty bid platform list; when false, most public
     * methods return early.
     */
    private boolean isBidOpen = false;
    /**
     * A waterfall price that beat the bid on a full-screen ad, held until notifyBeforeWinner
     * reports it; 0 means nothing is pending.
     */
    private double beforeWinPrice = 0.0;

    int bidCount = 0;
    private final static String TIME_OUT = "timeout";
    private final static String NO_BID = "nobid";
    private final static String INVAILID_REQUEST = "invalidrequest";
    private final static String UNKNOWN_ERROR = "unknownerror";
    /**
     * Only changes the state and tells no listener. If the auction still completes afterwards,
     * setBidWinAdapter moves the state on to STATE_SUCCESS_BID.
     */
    private Runnable getBidTimeOutRunable = new Runnable() {
        @Override
        public void run() {
            log("getBidTimeOutRunable timeOut true ");
            mState = STATE_GET_BID_TIMEOUT;
        }
    };
    private Handler mHandler;
    private long mTime;

    /**
     * One shared map that isBidWon and getDefaultPriceMap overwrite and the getters return; the
     * winning adapter receives it through setWinMap.
     */
    HashMap<String, String> priceMap = new HashMap<>();
    /**
     * Posted for 60 s when an adapter reports a request, and cancelled by that adapter's load
     * result.
     */
    private Runnable loadBidTimeOutRunable = new Runnable() {
        @Override
        public void run() {
            log("loadBidTimeOutRunable timeOut true ");
            mState = STATE_LOAD_BID_FAILE;
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
        }
    };
    /**
     * Fires 6 s after showBid unless the adapter reports a show first; closeBid then starts the
     * next auction.
     */
    private Runnable showBidTimeOutRunable = new Runnable() {
        @Override
        public void run() {
            log("showBidTimeOutRunable timeOut true ");
            mState = STATE_BID_CLOSE;
            if (mBidAdListener != null) {
                mBidAdListener.onAdShowFailed("timeOut");
            }
            closeBid();
        }
    };


    /**
     * Does not create the Handler, so setBidAdListener must be called before anything that posts a
     * timeout.
     */
    public BidController(Context ctx) {
        this.ctx = ctx;
        init();
    }

    private void init() {
        log(" init bid : ");
        createAbTest();
        createWaterfallEntries();

        AppContext.init(ctx);
        AppContext.setDebugBuild(true);
    }

    private void createAbTest() {
        mAbTest = new SegmentList();
        // Bidders added to this segment take part because it is set as the current one below.
        mTestA = new com.jh.dbtbid.impl.Segment("test");
        mControl = new com.jh.dbtbid.impl.Segment("control");
        mAbTest.addSegment(mTestA);
        mAbTest.addSegment(mControl);
        mAbTest.setCurrent(mTestA);
    }

    private void createWaterfallEntries() {
        // This waterfall, with three entries that have a null first argument and tiny ascending
        // prices, is passed to every auction.
        mWaterfall = new BidWaterfall();

        BidResult e = new BidResult (null, 0.00001, "NetworkA");
        mWaterfall.insert(e);

        e = new BidResult(null, 0.00002, "NetworkB");
        mWaterfall.insert(e);

        e = new BidResult(null, 0.00003, "NetworkC");

        mWaterfall.insert(e);
    }

    public void onResume() {
        log(" onResume ");
        if (mWinBidAdapter != null) {
            mWinBidAdapter.onResume();
        }
    }


    public void onPause() {
        log(" onPause ");
        if (mWinBidAdapter != null) {
            mWinBidAdapter.onPause();
        }
    }

    public void setBidAdListener(BidAdListener adListener) {
        this.mBidAdListener = adListener;
        // A Handler built without arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one; all timeouts and the start delay run there.
        mHandler = new Handler();
    }

    public void setAdType(String adType) {
        this.AdType = adType;
    }

    /**
     * A null config keeps the previous config object but still turns bidding off.
     */
    public void setBidConifig(BidConfig config) {
        List<AdConfig> bidConfigs = null;
        if (config != null) {
            this.config = config;
            bidConfigs = config.bidPlatVirIds;
        }
        log(" setConifig bidconfigs : " + bidConfigs);
        if (bidConfigs != null && bidConfigs.size() > 0) {
            for (int i = 0; i < bidConfigs.size(); i++) {
                AdConfig bidConfig = bidConfigs.get(i);
                createAdapters(bidConfig);
            }
            isBidOpen = true;
        } else {
            isBidOpen = false;
        }
    }

    public boolean isBidOpen() {
        return isBidOpen;
    }

    private void createAdapters(AdConfig bidConfig) {
        log(" createAdapters bidConfig.platformId : " + bidConfig.platformId);
        // BidSdkConfig.rate is shared across entries, so the rate of the last entry in the list is
        // the one that remains.
        BidSdkConfig.rate = AdEcpmUtil.toDouble(bidConfig.rate);
        // Unknown ids are ignored, but bidding still opens. A list holding only such an id leaves
        // no adapters, so startGitBid calls gitBid at once and the auction has only the null
        // control bidder.
        switch (bidConfig.platformId) {
            case 788:
                if (mGdtAdapter == null) {
                    mGdtAdapter = new GdtBidAdapter(ctx, 788);
                }
                mGdtAdapter.setConfig(config, bidConfig);
                mGdtAdapter.setAdListener(adapterListener);
                break;
            case 791:
                if (mHalfGdtAdapter == null) {
                    mHalfGdtAdapter = new GdtBidAdapter(ctx, 791);
                }
                mHalfGdtAdapter.setConfig(config, bidConfig);
                mHalfGdtAdapter.setAdListener(adapterListener);
                break;
            case 789:
                if (mMtgAdAdapter == null) {
                    mMtgAdAdapter = new MtgBidAdapter(ctx);
                }
                mMtgAdAdapter.setConfig(config, bidConfig);
                mMtgAdAdapter.setAdListener(adapterListener);
                break;
        }
    }
    /**
     * Sends a full-screen loss that isBidWon deferred, then clears it so it is reported once.
     */
    public void notifyBeforeWinner() {
        if (!isBidOpen) {
            log(" notifyBeforeWinner isBidOpen false ");
            return;
        }
        if (beforeWinPrice != 0) {
            notifyDisplayWinner(beforeWinPrice);
            beforeWinPrice = 0;
        }
    }
    public void startGitBid() {
        boolean canRequest = false;
        if (!isBidOpen) {
            log(" startGitBid isBidOpen false ");
            return;
        }
        log(" startGitBid mState " + mState);
        // Allowed states are the idle and end states. STATE_GET_BID is excluded, so a second call
        // during the 5 s delay below is refused.
        if (mState == STATE_START_BID || mState == STATE_GET_BID_TIMEOUT  || mState == STATE_FAILE_PRICE
                || mState == STATE_LOAD_BID_FAILE || mState == STATE_BID_CLOSE) {
            canRequest = true;
        }
        // Banners may also re-bid while showing. For example, in STATE_SHOW_BID_SUCCESS a banner
        // gets canRequest true while other types get false.
        if (TextUtils.equals(AdType, "banner")) {
            if (canRequest || (mState == STATE_SHOW_BID || mState == STATE_SHOW_BID_SUCCESS)){
                canRequest = true;
            } else {
                canRequest = false;
            }
        }
        log(" startGitBid canRequest " + canRequest);
        if (canRequest) {
            if (mGdtAdapter != null || mMtgAdAdapter != null || mHalfGdtAdapter != null) {
                log(" startGitBid delay ");
                // Set before the delay so that isNotReady and repeat calls already see an auction
                // in progress.
                mState = STATE_GET_BID;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gitBid();
                    }
                }, 5000);
            } else {
                gitBid();
            }
        }
    }

    /**
     * The get-bid timeout is posted before the auction starts. Its result arrives through
     * onAuctionCompleted, which hands it to setBidAuctionBack.
     */
    private void gitBid() {
        mState = STATE_GET_BID;
        mABAuction = buildAbAuction();
        AuctionListener auctionListener = new AuctionListener() {
            @Override
            public void onAuctionCompleted(Waterfall waterfall) {
                log("Auction Completed");
                setBidAuctionBack(waterfall);
                log("Auction Completed time : " + (System.currentTimeMillis() - mTime) / 1000);
            }
        };
        if (mBidAdListener != null) {
            mBidAdListener.onAdBidAuction();
        }
        startBidTimeOut();
        mTime=System.currentTimeMillis();
        mABAuction.startRemoteABAuction(BidSdkConfig.getInstance().getBidRootUrl(), mWaterfall, auctionListener);
    }

    /**
     * Each existing adapter adds one bidder to the test segment. The bidder is null when isCheck()
     * is false, and only checked adapters report a price request.
     */
    private AbAuction buildAbAuction() {
        final AbAuctionBuilder abBuilder = new AbAuctionBuilder(mAbTest);
        if (mGdtAdapter != null) {
            log(" get Bid gdt ");
            abBuilder.addBidder(mTestA, mGdtAdapter.isCheck() ? mGdtAdapter.createAuctionBidder() : null);
            if (mGdtAdapter.isCheck()) {
                mGdtAdapter.reportBidPriceRequest();
            }
        }
        if (mHalfGdtAdapter != null) {
            log(" get Bid gdt ");
            abBuilder.addBidder(mTestA, mHalfGdtAdapter.isCheck() ? mHalfGdtAdapter.createAuctionBidder() : null);
            if (mHalfGdtAdapter.isCheck()) {
                mHalfGdtAdapter.reportBidPriceRequest();
            }
        }
        if (mMtgAdAdapter != null) {
            log(" get Bid mtg ");
            abBuilder.addBidder(mTestA, mMtgAdAdapter.isCheck() ? mMtgAdAdapter.createAuctionBidder() : null);
            if (mMtgAdAdapter.isCheck()) {
                mMtgAdAdapter.reportBidPriceRequest();
            }
        }
        abBuilder.addBidder(mControl, null);
        return abBuilder.build();
    }

    /**
     * Walks the entries in the order the waterfall returns them. An entry counts as a bid when it
     * has a response and no error text, and the first such entry wins. Entries whose names map to
     * no adapter are skipped without any report.
     */
    private void setBidAuctionBack(Waterfall waterfall) {
        mSuccessBid = null;
        for (WaterfallEntry entry : waterfall.entries()) {
            BidResponse bidResponse = entry.getBid();
            String priceError = entry.getErrorMsg();
            DAUBidAdapter bidAdapter = getBidAdapter(entry.getEntryName());
            if (bidAdapter == null) {
                continue;
            }
            if (bidResponse != null && TextUtils.isEmpty(priceError)) {
                log(" reportBidPriceRequestSuccess : ");
                bidAdapter.reportBidPriceRequestSuccess();
                log("getCurrency : " + bidResponse.getCurrency());
                log("getPlacementId : " + bidResponse.getPlacementId());
                log("getPrice : " + bidResponse.getPrice());
                bidCount++;
                if (mSuccessBid == null) {
                    mSuccessBid = entry;
                    setBidWinAdapter(bidAdapter);
                }
            } else {
                log(" reportBidPriceRequestFail priceError : " + priceError);
                if (bidAdapter != null) {
                    bidAdapter.reportBidPriceRequestFail(getPriceError(priceError));
                }
            }
        }
        // With no valid entry the state is left as it was, so isBidWon returns false and the
        // listener is told platform 0.
        if (mSuccessBid == null) {
            if (mBidAdListener != null) {
                mBidAdListener.onAdBidPrice(0);
            }
        }
    }
    private DAUBidAdapter getBidAdapter(String entryName) {
        DAUBidAdapter bidAdapter = null;
        log(" getBidAdapter entryName : " + entryName);
        if ("GDT_BIDDER".equals(entryName)) {
            bidAdapter = mGdtAdapter;
        } else if ("GDT_HALFBIDDER".equals(entryName)) {
            bidAdapter = mHalfGdtAdapter;
        } else if ("MTG_BIDDER".equals(entryName)) {
            bidAdapter = mMtgAdAdapter;
        }
        return bidAdapter;
    }

    /**
     * Maps the auction's error text to a report code: "timeout" gives "1", "nobid" "2",
     * "invalidrequest" "3", "unknownerror" "9", and anything else, null included, "0".
     */
    private String getPriceError(String priceError) {
        String errorCode = String.valueOf(0);
        if (TextUtils.equals(priceError, TIME_OUT)) {
            errorCode = String.valueOf(1);
        } else if (TextUtils.equals(priceError, NO_BID)) {
            errorCode = String.valueOf(2);
        } else if (TextUtils.equals(priceError, INVAILID_REQUEST)) {
            errorCode = String.valueOf(3);
        } else if (TextUtils.equals(priceError, UNKNOWN_ERROR)) {
            errorCode = String.valueOf(9);
        }
        return errorCode;
    }


    /**
     * Every adapter shares this listener. It turns the adapter's load and show events into state
     * changes and timeout cancels, and forwards them to the outer listener.
     */
    private BidAdListener adapterListener = new BidAdListener() {

        @Override
        public void onAdRequest() {
            // Resets mTime so the load log measures request-to-load rather than the auction.
            mTime = System.currentTimeMillis();
            setLoadBidTimeOut();
            if (mBidAdListener != null) {
                mBidAdListener.onAdRequest();
            }
        }
        @Override
        public void onAdLoaded() {
            log(" onAdLoaded  time : " + (System.currentTimeMillis() - mTime) / 1000);
            cancelLoadBidTimeOut();
            mState = STATE_LOAD_BID_SUCCESS;
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdLoadFailed() {
            cancelLoadBidTimeOut();
            mState = STATE_LOAD_BID_FAILE;
            if (mBidAdListener != null) {
                mBidAdListener.onAdLoadFailed();
            }
        }

        @Override
        public void onAdShow(String iapAnalysis) {
            cancelShowBidTimeOut();
            mState = STATE_SHOW_BID_SUCCESS;
            if (mBidAdListener != null) {
                mBidAdListener.onAdShow(iapAnalysis);
            }
        }
        @Override
        public void onAdClick() {
            if (mBidAdListener != null) {
                mBidAdListener.onAdClick();
            }
        }

        @Override
        public void onAdCompleted() {
            if (mBidAdListener != null) {
                mBidAdListener.onAdCompleted();
            }
        }

        // A reported show failure ends the show as its timeout would, once: the bid closes and the
        // next auction starts.
        @Override
        public void onAdShowFailed(String failedIapAnalysis) {
            cancelShowBidTimeOut();
            if (mBidAdListener != null) {
                mBidAdListener.onAdShowFailed(failedIapAnalysis);
            }
            closeBid();
        }

        @Override
        public void onAdClosed() {
            closeBid();
        }

        @Override
        public void onAdRewarded(String iapAnalysis) {
            if (mBidAdListener != null) {
                mBidAdListener.onAdRewarded(iapAnalysis);
            }
        }

        // Auction and price events are reported by the controller itself, so the adapters'
        // versions are ignored.
        @Override
        public void onAdBidAuction() {
        }

        @Override
        public void onAdBidPrice(int platId) {
        }
    };

    /**
     * Cancels the get-bid timeout so a late timeout cannot overwrite STATE_SUCCESS_BID, then tells
     * the outer listener the winner's platform id.
     */
    private void setBidWinAdapter(DAUBidAdapter bidAdapter) {
        bidAdapter.reportBidPriceHeigh();
        mWinBidAdapter = bidAdapter;
        log(" setWinAdapter bidAdapter : " + bidAdapter);
        cancelTimeOut();
        mState = STATE_SUCCESS_BID;
        if (mBidAdListener != null) {
            mBidAdListener.onAdBidPrice(mWinBidAdapter.getAdPlatId());
        }
    }

    private void startBidTimeOut() {
        // The cast applies to bidTimeOut before the multiplication, so seconds become a whole
        // number before conversion to milliseconds.
        int timeOut = (int) config.bidTimeOut * 1000;
        log("startBidTimeOut timeOut : " + timeOut);
        mHandler.postDelayed(getBidTimeOutRunable, timeOut);
    }

    private void cancelTimeOut() {
        mHandler.removeCallbacks(getBidTimeOutRunable);
    }

    /**
     * The states that count as ready are START_BID, SUCCESS_PRICE, LOAD_BID, LOAD_BID_SUCCESS,
     * SHOW_BID and SHOW_BID_SUCCESS. With bidding off it always reports not ready.
     */
    public boolean isNotReady() {
        if (!isBidOpen) {
            return true;
        }
        boolean isNotReady = mState == STATE_GET_BID || mState == STATE_GET_BID_TIMEOUT  || mState == STATE_SUCCESS_BID
                || mState == STATE_FAILE_PRICE || mState == STATE_LOAD_BID_FAILE || mState == STATE_BID_CLOSE;
        return isNotReady;
    }

    public boolean isSuccessBid() {
        return mState == STATE_SUCCESS_BID;
    }

    public boolean isBidWonFailed() {
        return mState == STATE_FAILE_PRICE;
    }

    public void setBidState(int state) {
        mState = state;
    }

    public boolean isBidWon(double waterfallPrice, int platId) {
        return isBidWon(waterfallPrice, platId, false);
    }
    /**
     * Decides the bid only in STATE_SUCCESS_BID or STATE_FAILE_PRICE, so a lost bid can be asked
     * again against another price. A tie goes to the bid. For example, with waterfall 1.5 and bid
     * 2.0 the bid wins and the map gets winPrice "2.00000000", losePrice "1.50000000" and losePlat
     * = platId. With waterfall 3.0 the waterfall wins and losePlat becomes the bid adapter's
     * platform id.
     */
    public boolean isBidWon(double waterfallPrice, int platId, boolean isFullScreen) {

        if (mState == STATE_GET_BID_TIMEOUT) {
            log(" isBidWon bid time out : ");
            priceMap.put("winPrice", String.valueOf(0));
            priceMap.put("losePrice", String.valueOf(0));
            priceMap.put("losePlat", String.valueOf(-1));
            return false;
        }
        if (mState != STATE_SUCCESS_BID && mState != STATE_FAILE_PRICE) {
            return false;
        }

        // Loses without writing priceMap, which keeps its earlier contents.
        if (config == null || mSuccessBid == null) {
            mState = STATE_FAILE_PRICE;
            return false;
        }
        double wonPrice = mSuccessBid.getBid().getPrice();
        log(" get bid price:" + wonPrice);

        List<AdConfig> bidConfigs = config.bidPlatVirIds;
        if (bidConfigs != null && bidConfigs.size() > 0) {
            for (int i = 0; i < bidConfigs.size(); i++) {
                AdConfig bidConfig = bidConfigs.get(i);
                if (bidConfig == null) {
                    continue;
                }
                // The bid's placement id, read as an int, picks the config entry whose floor
                // applies. A floor above the bid makes it lose, and the floor is reported as the
                // winning price.
                if (bidConfig.platformId == AdEcpmUtil.toInt(mSuccessBid.getBid().getPlacementId())) {
                    double floorPrice = AdEcpmUtil.toDouble(bidConfig.floorPrice);
                    log("  get bid floorPrice:" + floorPrice);
                    if (floorPrice > wonPrice) {
                        mState = STATE_FAILE_PRICE;
                        log(" bidder 底价未超过设置底价" + " floorPrice is : " + floorPrice + " wonPrice is : " + wonPrice);
                        priceMap.put("winPrice", String.valueOf(0));
                        priceMap.put("losePrice", String.valueOf(0));
                        priceMap.put("losePlat", String.valueOf(-1));
                        notifyDisplayWinner(floorPrice);
                        return false;
                    }
                }
            }
        }
        log(" isWaterfallWon waterfallPrice : " + waterfallPrice);
        log(" isWaterfallWon wonPrice : " + wonPrice);
        double testWonPrice = wonPrice;
        log(" isWaterfallWon testWonPrice : " + testWonPrice);
        if (waterfallPrice <= testWonPrice) {
            log(" isBidWon bid Win : ");
            mState = STATE_SUCCESS_PRICE;
            priceMap.put("winPrice", String.format("%.8f",wonPrice));
            priceMap.put("losePrice", String.format("%.8f", waterfallPrice));
            priceMap.put("losePlat", String.valueOf(platId));
            if (mWinBidAdapter != null) {
                mWinBidAdapter.setWinMap(priceMap);
            }
            notifyDisplayWinner();
            return true;
        } else {
            log(" isBidWon waterfall Win : ");
            mState = STATE_FAILE_PRICE;
            priceMap.put("winPrice", String.format("%.8f", waterfallPrice));
            priceMap.put("losePrice", String.format("%.8f", wonPrice));
            priceMap.put("losePlat", String.valueOf(mWinBidAdapter.getAdPlatId()));
            // Full-screen losses are held in beforeWinPrice until notifyBeforeWinner sends them.
            if (!isFullScreen) {
                notifyDisplayWinner(waterfallPrice);
            } else {
                beforeWinPrice = waterfallPrice;
            }
            return false;
        }
    }

    public HashMap<String, String> getWinPriceMap() {
        return priceMap;
    }
    /**
     * With bidding off it returns the map unchanged. String.valueOf is used here instead of eight
     * decimals, so 1.5 becomes "1.5".
     */
    public HashMap<String, String> getDefaultPriceMap(double waterfallPrice) {
        if (isBidOpen) {
            priceMap.put("winPrice", String.valueOf(waterfallPrice));
            priceMap.put("losePrice", String.valueOf(0));
            priceMap.put("losePlat", String.valueOf(-1));
        }
        return priceMap;
    }
    /**
     * Reports the bid entry as displayed with price 0. The overload below reports a null entry
     * with the price that beat it. Both do nothing before the first auction.
     */
    public void notifyDisplayWinner() {
        log(" notify Bid ");
        if (mABAuction != null) {
            mABAuction.notifyDisplayWinner(mSuccessBid, 0);
        }
    }
    public void notifyDisplayWinner(double waterfallPrice) {
        log(" notify Bid ");
        if (mABAuction != null) {
            mABAuction.notifyDisplayWinner(null, waterfallPrice);
        }
    }

    public void setRootView(ViewGroup adContainer) {
        if (mWinBidAdapter != null) {
            mWinBidAdapter.setRootView(adContainer);
        }
    }

    /**
     * mSuccessBid is dereferenced, so call this only after an auction produced a valid entry. The
     * adapter's load callbacks then set the next state.
     */
    public void loadBid() {
        log(" load Bid ");
        mState = STATE_LOAD_BID;
        BidResponse bidResponse = mSuccessBid.getBid();
        if (mWinBidAdapter != null) {
            mWinBidAdapter.loadAd(bidResponse);
        }
    }

    public void showBid() {
        log(" show Bid ");
        mState = STATE_SHOW_BID;
        // The timeout is posted before showAd, so a show reported synchronously from showAd can
        // still cancel it.
        setShowBidTimeOut();
        if (mWinBidAdapter != null) {
            mWinBidAdapter.showAd();
        }
    }
    public boolean isBidShow() {
        return mState == STATE_SHOW_BID_SUCCESS;
    }

    public BaseAdAdapter getBidAdapter() {
        return mWinBidAdapter;
    }

    public boolean isCachedAd() {
        return mState == STATE_LOAD_BID_SUCCESS;
    }

    private void setLoadBidTimeOut() {
        int timeOut =  60 * 1000;
        mHandler.postDelayed(loadBidTimeOutRunable, timeOut);
    }

    private void cancelLoadBidTimeOut() {
        mHandler.removeCallbacks(loadBidTimeOutRunable);
    }

    private void setShowBidTimeOut() {
        int timeOut =  6 * 1000;
        mHandler.postDelayed(showBidTimeOutRunable, timeOut);
    }

    private void cancelShowBidTimeOut() {
        mHandler.removeCallbacks(showBidTimeOutRunable);
    }

    /**
     * Drops the winner but keeps mSuccessBid until the next result. Because STATE_BID_CLOSE is an
     * allowed start state, startGitBid begins a new auction whenever bidding is open.
     */
    private void closeBid() {
        mState = STATE_BID_CLOSE;
        if (mBidAdListener != null) {
            mBidAdListener.onAdClosed();
        }
        if (mWinBidAdapter != null) {
            mWinBidAdapter = null;
        }
        startGitBid();
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(logTag + "-" + AdType + "-" + msg);
    }
}
