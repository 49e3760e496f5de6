/*
 * Reports the auction outcome to the bidding server. It keeps the server URL, auction id and
 * notification JSON from construction, and notifyDisplayWinner posts an encoded payload to the
 * reportRes path with a 2-second timeout. buildPayload decodes the notification and fills an
 * AdMarkup with either the loss URL, for a waterfall win when no entry is given, or the win URL
 * for a bidding win. No post is made when buildPayload returns an empty string, which happens when
 * the notification decodes to null.
 */
package com.jh.dbtbid.remote;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.http.util.HttpHelper;
import com.jh.dbtbid.hocd.Waterfall;
import com.jh.dbtbid.hocd.WaterfallEntry;
import com.jh.dbtbid.openrtb.AdMarkup;
import com.jh.dbtbid.openrtb.BidNotification;
import com.weltaria.common.utils.AdEcpmUtil;
import com.weltaria.common.utils.DataEncoder;

import java.util.Locale;

/**
 * Reports remote auction results to the bidding server.
 */
class RemoteNotifier {
    /**
     * Appended to the auction URL given at construction.
     */
    private static final String ENDPOINT = "/BiddingServer/bid/reportRes";
    private static final int DEFAULT_CONNECTION_TIMEOUT_MS = 2000;
    private static final String TAG = " RemoteNotifier";

    private final String mAuctionId;
    private final String mRemoteAuctionUrl;
    private final String mNotificationData;

    RemoteNotifier(String auctionUrl, String auctionId, String notificationData) {
        mAuctionId = auctionId;
        mRemoteAuctionUrl = auctionUrl;
        // Null data becomes an empty string, which Gson decodes to null, so buildPayload later
        // returns an empty payload.
        mNotificationData = notificationData != null ? notificationData : "";
    }

    public void notifyBidderWinner(String auctionId, Waterfall waterfall) {
    }

    /**
     * 竞价结果上报：
     * details 为空时按瀑布流胜出上报 lurl，否则按竞价胜出上报 nurl
     */
    public void notifyDisplayWinner(String auctionId, WaterfallEntry details, double price) {
        // An empty payload means there is no notification to report, so nothing is posted.
        if (TextUtils.isEmpty(buildPayload(details,price))) return;
        HttpHelper.post(mRemoteAuctionUrl + ENDPOINT, DEFAULT_CONNECTION_TIMEOUT_MS, buildPayload(details, price));
    }

    @VisibleForTesting
    String buildPayload(WaterfallEntry details,double price) {
        Gson gson = new Gson();
        BidNotification notification = gson.fromJson(mNotificationData,BidNotification.class);
        if (notification == null){
            return "";
        }
        AdMarkup adMarkup = new AdMarkup();
        if (details == null){//瀑布流 胜出
            String url = notification.getLurl();
            // Each placeholder is replaced only if it is present; an empty or null lurl skips
            // every replacement.
            if (!TextUtils.isEmpty(url) && url.contains("${AUCTION_SEAT_ID}")){
                url = url.replace("${AUCTION_SEAT_ID}","waterfall");
            }
            if (!TextUtils.isEmpty(url) && url.contains("${AUCTION_PRICE}")){
                // The price is first scaled per thousand; for any adzTag other than 789 it is also
                // multiplied by BidSdkConfig.rate × 100. E.g. price 0.005 with rate 1 gives 5,
                // then 500, written as "500.00"; with tag 789 it would be "5.00".
                double adecpm =  price * 1000;
                log( " waterfall 胜出 ecpm price($):" +adecpm);
                if (AdEcpmUtil.parseInt(notification.getAdzTag()) != 789) {
                        adecpm = adecpm * BidSdkConfig.rate * 100;
                }
                // Always two decimals with a decimal point, whatever the device's locale.
                url = url.replace("${AUCTION_PRICE}",String.format(Locale.US, "%.2f",adecpm));
            }
            if (!TextUtils.isEmpty(url) && url.contains("${AUCTION_LOSS}")){
                // The loss placeholder is filled with 1, formatted by AdEcpmUtil.
                url = url.replace("${AUCTION_LOSS}", AdEcpmUtil.valueToString(1));
            }
            log( " waterfall 胜出 " + "数据上报 ");
            // If the markup has no list, the URL is dropped and the payload still carries the
            // empty markup.
            if (adMarkup.getLurls()!= null) {
                adMarkup.getLurls().add(url);
            }
        }else{//竞价胜出
            log( " bidding 胜出" + " 数据上报 nurl");
            if (adMarkup.getNurls()!= null) {
                adMarkup.getNurls().add(notification.getNurl());
            }
        }
        // The markup JSON is encoded by DataEncoder and sent as the ENCODE_DATA value.
        return "ENCODE_DATA=" + DataEncoder.encode(gson.toJson(adMarkup));
    }


    private void log(String msg){
        LogUtil.LogDByDebug(TAG +"-"+mAuctionId+ "-"+msg);
    }


}
