/*
 * Sends win and loss reports for one auction as an HTTP GET. notifyBidderWinner ranks a waterfall
 * and notifyDisplayWinner takes a single shown entry; both end in notifyWinner, which fills the
 * URL macros in processUrl and calls HttpHelper.get with a 2000 ms timeout. When this bidder
 * itself is ranked first, the reported price is the runner-up's CPM; otherwise it is the winner's.
 * The MtgBid set by MtgBidder and the flag set by the auction-id-only constructor decide what
 * getLossCode returns.
 */
package com.jh.dbtbid.biddingkit.mtg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jh.dbtbid.util.BidEntryUtils;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.bidders.LossCode;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.http.util.HttpHelper;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

class MtgNotifier {
    private static final String TAG = "GdtNotifier";

    // replace macro
    private static final String AUCTION_ID = "${AUCTION_ID}";
    private static final String AUCTION_PRICE = "${AUCTION_PRICE}";
    private static final String AUCTION_SEAT_ID = "${AUCTION_SEAT_ID}";
    private static final String AUCTION_BID_ID = "${AUCTION_BID_ID}";
    private static final String AUCTION_IMP_ID = "${AUCTION_IMP_ID}";
    private static final String AUCTION_CURRENCY = "${AUCTION_CURRENCY}";
    private static final String AUCTION_LOSS = "${AUCTION_LOSS}";
    private static final String AUCTION_AD_ID = "${AUCTION_AD_ID}";
    private static final String AUCTION_MBR = "${AUCTION_MBR}";

    private final int DEFAULT_TIMEOUT_MS = 2000;
    private final Configuration mConfiguration;
    private MtgBid mMtgBid;
    /**
     * True only after the auction-id-only constructor, which makes getLossCode return
     * DID_NOT_PARTICIPATE.
     */
    private boolean mIsDefault;
    private final MtgBidder.MtgBidRequestData mBidderData;
    /**
     * While empty, getPackageName falls back to the running app's package name.
     */
    private String mPackageName = "";
    private String mIdfa = "";

    public MtgNotifier(MtgBidder.MtgBidRequestData bidderData, Configuration configuration) {
        mBidderData = bidderData;
        mConfiguration = configuration;
    }

    protected MtgNotifier(String auctionId, Configuration configuration) {
        // Blank request data carrying only the auction id; the flag is set after this() because
        // the delegated constructor leaves it false.
        this(new MtgBidder.MtgBidRequestData("", "", 0, null, "", "").setAuctionId(auctionId), configuration);
        mIsDefault = true;
    }

    public void notifyBidderWinner(String winnerAuctionId, Waterfall waterfall) {
        // Either slot of the returned pair may be null; getEntryName and getCPMCents both accept
        // that.
        WaterfallEntry[] entries = BidEntryUtils.getFirstAndSecondBidderEntries(waterfall);
        WaterfallEntry winner = entries[0];
        WaterfallEntry secondEntry = entries[1];

        String winnerName = getEntryName(winner);
        // Example: winner "OTHER" at 200 cents reports 200.0; a MtgBidder winner followed by an
        // entry at 150 cents reports 150.0.
        double winnerPrice = getCPMCents(winner, secondEntry);
        // The flag is passed on to processUrl, whose replacements do not read it.
        notifyWinner(winnerAuctionId, winnerName, winnerPrice, false);
    }


    protected static String getEntryName(WaterfallEntry winnerEntry) {
        String winnerName = null;
        // A null entry yields a null name, which notifyWinner passes on as is.
        if (winnerEntry != null) {
            winnerName = winnerEntry.getEntryName();
        }
        return winnerName;
    }

    /**
     * When the first entry is MtgBidder the second entry's CPM is used, giving a second-price
     * result; with a null second entry that is 0. A null first entry always gives 0.
     */
    protected static Double getCPMCents(WaterfallEntry firstEntry, WaterfallEntry secondEntry) {
        double pricePaid = 0;
        if (firstEntry != null) {
            if (MtgBidder.NAME.equals(firstEntry.getEntryName())) {
                pricePaid = secondEntry != null ? secondEntry.getCPMCents() : 0;
            } else {
                pricePaid = firstEntry.getCPMCents();
            }
        }
        return pricePaid;
    }

    public void notifyDisplayWinner(String winnerAuctionId, WaterfallEntry bidderEntry,
                                    double billable) {
        String winnerName = getEntryName(bidderEntry);
        // Uses the shown entry's own CPM rather than a second price; a null entry reports 0.0.
        notifyWinner(winnerAuctionId, winnerName, bidderEntry == null ? 0.0 : bidderEntry.getCPMCents(), true);
    }

    protected void notifyWinner(String winnerAuctionId, String winnerName, Double price, boolean isIncludeMbr) {
        // The URL is built before the request so each report carries the price and package name of
        // this call.
        String url = processUrl(isIncludeMbr, winnerAuctionId, winnerName, price);
        int timeout = getTimeout();
        HttpHelper.get(url, timeout);
    }

    /**
     * Fills the endpoint's macros with the price and the package name.
     */
    @SuppressLint("CatchGeneralException")
    protected String processUrl(boolean isIncludeMbr,
                                String winnerAuctionId, String winnerName, Double price) {
        String format = getEndpoint();

        try {
            Map<String, String> replacers = new HashMap<String, String>() {
                {
                    // Only this macro and AUCTION_SEAT_ID are replaced, other macros stay in the
                    // URL as written.
                    put(AUCTION_PRICE, String.valueOf(price));
                    // getPackageName is read each time a URL is built, so a later setPackageName
                    // affects later reports.
                    put(AUCTION_SEAT_ID, getPackageName());
                }
            };

            // A null value is swapped for empty text so its macro is removed rather than left in
            // the URL.
            for (Map.Entry<String, String> entry : replacers.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                // String.replace swaps every literal occurrence; for example, a price of 150.0
                // turns each ${AUCTION_PRICE} into "150.0".
                format = format.replace(entry.getKey(), value);
            }
        } catch (Throwable e) {

        }

        // If building the map or a replacement throws, the endpoint is returned with whatever
        // replacements had already been made.
        return format;
    }

    private String getEndpoint() {
        return "";
    }

    private int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * Order matters: the default check comes first, then an MtgBidder winner, then a missing bid
     * counts as a timeout, and anything else is outbid.
     */
    protected LossCode getLossCode(String winnerName) {
        if (mIsDefault) {
            return LossCode.DID_NOT_PARTICIPATE;
        } else if (MtgBidder.NAME.equals(winnerName)) {
            return LossCode.WIN;
        } else if (mMtgBid == null) {
            return LossCode.TIMEOUT;
        } else {
            return LossCode.OUTBID;
        }
    }

    protected void setMtgBid(MtgBid bid) {
        mMtgBid = bid;
    }

    protected void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    protected String getPackageName() {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the app's
        // package name.
        if (TextUtils.isEmpty(mPackageName)) {
            return AppContext.getAppContext().getPackageName();
        }
        return mPackageName;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + "-" + msg);
    }
}
