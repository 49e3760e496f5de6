/*
 * Turns auction outcomes into an HTTP GET on a notice URL for gdt. Both notify entry points reduce
 * to notifyWinner, which fills price and seat-id macros into the endpoint and sends it with a 2000
 * ms timeout. notifyBidderWinner charges the second entry's price when gdt itself came first,
 * while notifyDisplayWinner charges the displayed entry's CPM. The linked GdtBid and the default
 * flag only feed getLossCode.
 */
package com.jh.dbtbid.biddingkit.gdt;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.util.BidEntryUtils;
import com.jh.dbtbid.bidders.LossCode;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.http.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to notify the result of a gdt bid.
 */
class GdtNotifier {
    private static final String TAG = "GdtNotifier";

    /**
     * Macros that may appear in the endpoint; processUrl substitutes only AUCTION_PRICE and
     * AUCTION_SEAT_ID.
     */
    private static final String AUCTION_PRICE = "${AUCTION_PRICE}";
    private static final String AUCTION_SEAT_ID = "${AUCTION_SEAT_ID}";
    private static final String AUCTION_BID_ID = "${AUCTION_BID_ID}";
    private static final String AUCTION_IMP_ID = "${AUCTION_IMP_ID}";
    private static final String AUCTION_ID = "${AUCTION_ID}";
    private static final String AUCTION_AD_ID = "${AUCTION_AD_ID}";
    private static final String AUCTION_MBR = "${AUCTION_MBR}";
    private static final String AUCTION_CURRENCY = "${AUCTION_CURRENCY}";
    private static final String AUCTION_LOSS = "${AUCTION_LOSS}";

    private final GdtBidder.BidderData mBidderData;
    private final Configuration mConfiguration;
    private boolean mIsDefault;
    private String mPackageName = "";
    private String mIdfa = "";
    private final int DEFAULT_TIMEOUT_MS = 2000;
    private GdtBid mGdtBid;


    public GdtNotifier(final GdtBidder.BidderData bidderData, final Configuration configuration) {
        this.mBidderData = bidderData;
        this.mConfiguration = configuration;
    }

    protected GdtNotifier(final String auctionId, final Configuration configuration) {
        // Default notifier for an auction with no real bidder data; the flag makes getLossCode
        // answer DID_NOT_PARTICIPATE.
        this(new GdtBidder.BidderData("", "", 0,null, "","").setAuctionId(auctionId), configuration);
        mIsDefault = true;
    }

    public void notifyBidderWinner(String impId, Waterfall waterfall) {
        // Elements 0 and 1 of the returned array are passed on as the entry and the second entry.
        WaterfallEntry[] firstAndSecondBidderEntries = BidEntryUtils.getFirstAndSecondBidderEntries(waterfall);
        notifyWinner(impId, getEntryName(firstAndSecondBidderEntries[0]),
                getCPMCents(firstAndSecondBidderEntries[0], firstAndSecondBidderEntries[1]),false);
    }

    protected static String getEntryName(final WaterfallEntry entry) {

        return entry == null ? null : entry.getEntryName();
    }

    /**
     * Example: if gdt's entry came first and the second entry holds 150, 150 is returned; if
     * another bidder came first with 200, 200 is returned; a null first entry gives 0.
     */
    protected static Double getCPMCents(final WaterfallEntry entry, final WaterfallEntry secondEntry) {
        return entry != null
                ? GdtBidder.NAME.equals(entry.getEntryName()) ?
                secondEntry != null ? secondEntry.getCPMCents() : 0d : entry.getCPMCents()
                : 0d;
    }

    public void notifyDisplayWinner(String impId, WaterfallEntry entry, double price) {
        notifyWinner(impId, getEntryName(entry),  entry == null ? 0 : entry.getCPMCents() ,true);
    }

    protected void notifyWinner(final String impId, final String bidName, final Double price,boolean isDisplay) {
        HttpHelper.get(processUrl(isDisplay,impId, bidName, price), getTimeout());
    }

    @SuppressLint("CatchGeneralException")
    protected String processUrl(boolean isDisplay,final String impId, final String bidName, final Double price) {
        String endpoint = getEndpoint();
        try {
            // A fresh anonymous map is built per call; any exception during substitution is
            // swallowed and the endpoint is returned as replaced so far.
            for (Map.Entry<String, String> pair : new HashMap<String, String>() {{
                put(AUCTION_PRICE, String.valueOf(price));
                put(AUCTION_SEAT_ID, getPackageName());
            }}.entrySet()) {
                // A null value, such as a missing package name, is replaced by an empty string
                // rather than failing.
                endpoint = endpoint.replace(pair.getKey(), pair.getValue() == null ? "" : pair.getValue());
            }
        } catch (final Throwable ignore) {
        }

        return endpoint;
    }

    protected LossCode getLossCode(final String winningBidderName) {
        // Checked in order: default notifier, gdt named as winner, no linked bid, otherwise
        // outbid.
        return mIsDefault ? LossCode.DID_NOT_PARTICIPATE : GdtBidder.NAME.equals(winningBidderName) ? LossCode.WIN :
                mGdtBid == null ? LossCode.TIMEOUT : LossCode.OUTBID;
    }

    protected void setGdtBid(final GdtBid gdtBid) {
        this.mGdtBid = gdtBid;
    }

    protected void setPackageName(final String packageName) {
        this.mPackageName = packageName;
    }

    protected String getPackageName() {
        // Falls back to the application's package name while no package name has been set or it is
        // empty.
        return TextUtils.isEmpty(mPackageName) ? AppContext.getAppContext().getPackageName() : mPackageName;
    }

    private void log(final String content) {
        LogUtil.LogDByDebug(TAG + "-" + content);
    }

    private String getEndpoint() {
        return "";
    }

    private int getTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
