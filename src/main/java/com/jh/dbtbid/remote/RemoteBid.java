/*
 * Parses one auction reply into the BidResponse values that the ad controllers read. Only the
 * first bid of the first seat bid is used: its adzTag, read as an integer, selects a bidder name.
 * The pre-price, price, platform id and token are filled only when that name is known; otherwise
 * the bidder name becomes the code as text. A parse error stops filling at that point: fields set
 * before it keep their values, and the rest keep their defaults.
 */
package com.jh.dbtbid.remote;

import android.annotation.SuppressLint;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.bid.BidResponse;
import com.jh.dbtbid.auction.BidderNames;
import com.weltaria.common.utils.AdEcpmUtil;

import org.json.JSONObject;

public class RemoteBid implements BidResponse {

    private static final String TAG = "RemoteBid";

	private double mPriceCents = 0.0d;
    private int mPrePrice = 0;
    private String mPayload = "";
	private String mBidderName = "";
	private String mCurrency = "";
	private String mPlacementId;
    private int mPlatId;

	@SuppressLint({ "CatchGeneralException", "BadCatchBlock" })
	protected RemoteBid(JSONObject bidJsonMessage){
		// parse the body and create a proper bid from it
        try {
            // 解析竞价信息
            JSONObject jsonSeatbid = bidJsonMessage.getJSONArray("seatBid").getJSONObject(0);
            JSONObject jsonBid = jsonSeatbid.getJSONArray("bid").getJSONObject(0);
            // Stored before the code lookup, so getPlacementId returns the tag even when the
            // bidder is unknown or later parsing fails.
            mPlacementId = jsonBid.getString("adzTag");

            int bidder_code = AdEcpmUtil.parseInt(mPlacementId);
            String bidder_name = BidderNames.bidderNameFromRemoteName(bidder_code);
            log(" bidder_name:" + bidder_name);
            if (bidder_name != null){
                mBidderName = bidder_name;
						// The pre-price comes from the inner bid's price, while the price comes
						// from the top-level price divided by 1000; e.g. a top-level price of 5
						// gives 0.005.
						mPrePrice = AdEcpmUtil.toInt(jsonBid.optDouble("price", 0.0f));
                mPriceCents = (bidJsonMessage.optDouble("price", 0.0f) / 1000d);
                mPlatId = bidJsonMessage.getInt("platId");
                // Platform id 15 takes its token from bidId and every other id takes it from
                // token; both are exposed through getCurrency.
                if (mPlatId == 15){
                    mCurrency = bidJsonMessage.getString("bidId");
                }else{
                    mCurrency = bidJsonMessage.getString("token");
                }
            }else{
				// Unknown codes keep zero prices and an empty token, so getPrice returns 0.0 for
				// them.
				mBidderName = AdEcpmUtil.intToString(bidder_code);
            }
        } catch (Exception e) {
            log(" Failed to parse bid response body");
        }
		log(" mToken:" + mCurrency + " price:" + mPriceCents);
	}


	@Override
	public double getPrice() { return mPriceCents; }
    @Override
    public int getPrePrice() { return mPrePrice; }

    @Override
    public String getBidderName() { return mBidderName; }

	@Override
	public String getPlacementId() { return mPlacementId; }

	@Override
	public String getPayload() { return mPayload; }
	@Override
	public String getCurrency() { return mCurrency; }
    @Override
    public int getPlatId() { return mPlatId; }

    private void log(String msg){
		LogUtil.LogDByDebug("RemoteBid" + "-" + msg);
	}
}
