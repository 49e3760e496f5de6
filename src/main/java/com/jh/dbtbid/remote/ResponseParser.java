/*
 * Turns the bidding server's HTTP reply into a BidderResponse. The body is decrypted with the AES
 * key from BidSdkConfig and parsed as JSON. The whole object becomes a single RemoteBid, and the
 * first bid of the first seatBid is kept as notification data. A null response, an empty body or a
 * JSON error still yields a response with the measured latency.
 */
package com.jh.dbtbid.remote;

import com.jh.utils.LogUtil;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.http.client.HttpResponse;
import com.jh.dbtbid.http.util.HttpStatusCode;
import com.weltaria.common.utils.AesUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    private static final String TAG = "RemoteBidsBuilder";

    protected static BidderResponse get(HttpResponse httpResponse, String auctionId, long requestStart) {
        // Latency is taken before parsing, so it covers the request up to the reply. For a start
        // at 1000 and a current time of 1250 it is 250 ms.
        long latency = System.currentTimeMillis() - requestStart;
        List<RemoteBid> remoteBids = new LinkedList<>();
        String notificationData = "";
        if(httpResponse == null) {
            log(" Got empty http response");
            return new BidderResponse(notificationData, remoteBids, latency);
        }
        String data = httpResponse.getBodyAsString();

        if(data == null || data.isEmpty()) {
            return new BidderResponse(notificationData, remoteBids, latency);
        }

        JSONObject mainRespObj;
        try {
            String key = BidSdkConfig.getInstance().getAes();
            String respStr = AesUtil.decrypt(data,key,null);
            log(" action ： "+auctionId);
            log(" 数据返回 decode： "+respStr);
            mainRespObj = new JSONObject(respStr);
            //parse bid response
            remoteBids = parseBidResponse(mainRespObj);
            //parse notification data
            notificationData = parseNotificationDataResponse(mainRespObj);
        } catch (JSONException e) {
            log(" Failed to parse response json");
        }
        return new BidderResponse(notificationData, remoteBids, latency);
    }

    /**
     * For {"seatBid":[{"bid":[{"price":1}]}]} this returns the string {"price":1}. A missing key
     * or an empty array leaves the empty string.
     */
    protected static String parseNotificationDataResponse(JSONObject mainRespObj) {
        String notificationData="";
        try{
            notificationData = mainRespObj.getJSONArray("seatBid")
                    .getJSONObject(0).getJSONArray("bid")
                    .getJSONObject(0).toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return notificationData;
    }

    protected static List<RemoteBid> parseBidResponse(JSONObject jsonObject) {
        // The whole decrypted object goes into one RemoteBid, so the list always holds exactly one
        // entry.
        RemoteBid remoteBid = new RemoteBid(jsonObject);
        List<RemoteBid> bids = new LinkedList<>();
        bids.add(remoteBid);
        return bids;
    }

    private static String getBidderLogMessage(int responseCode, long latency) {
        return "Bid request for remote finished. HTTP status: " + responseCode + ". Time taken: " + latency + "ms";
    }

    private static String getBidderErrorMessage(int responseCode) {
        return HttpStatusCode.getValue(responseCode).getErrorMessage();
    }

    private static void log(String log) {
        LogUtil.LogDByDebug(TAG + "-" + log);
    }
}
