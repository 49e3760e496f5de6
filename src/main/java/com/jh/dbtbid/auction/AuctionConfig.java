/*
 * Reads the auction timeout from JSON configuration text and keeps 10000 ms when the text is
 * empty, lacks the key, or fails to parse. For example, {"auction":{"timeout_ms":5000}} gives
 * 5000.
 */
package com.jh.dbtbid.auction;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionConfig {

    static final int DEFAULT_TIMEOUT_MS = 10 * 1000;
    private static final String ROOT = "auction";
    private static final String TIMEOUT_TAG = "timeout_ms";
    private int mTimeoutMs;
    /**
     * Reason suffixes that BidRunner appends to a bidder name when it has no bid.
     */
    public static String NO_BID = "nobid";
    public static String TIME_OUT = "timeout";
    public static String INVAILID_REQUEST = "invalidrequest";
    public static String UNKNOWN_ERROR = "unknownerror";

    private static final String TAG = "AuctionConfig";

    public AuctionConfig(String configText) {
        // Set before parsing so that every early exit keeps the default.
        mTimeoutMs = DEFAULT_TIMEOUT_MS;
        if (TextUtils.isEmpty(configText)) {
            return;
        }
        JSONObject configJson = null;
        try {
            configJson = new JSONObject(configText);
            JSONObject auctionConfigJson = configJson.optJSONObject(ROOT);
            if (auctionConfigJson != null && auctionConfigJson.has(TIMEOUT_TAG)) {
                // A non-integer value is left at the default.
                mTimeoutMs = auctionConfigJson.getInt(TIMEOUT_TAG);
            }
        } catch (JSONException e) {
        }
    }

    public int getTimeoutMs() {
        return mTimeoutMs;
    }
}
