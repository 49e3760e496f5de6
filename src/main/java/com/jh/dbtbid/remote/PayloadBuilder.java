/*
 * Builds the encoded body posted to the bidding server for one auction. It creates a BidRequest,
 * lets each qualifying bidder client add its part for the auction ID, fills app and device fields
 * from the BidSdkConfig singleton and Build, serializes the request with Gson, encodes the JSON
 * with EncodeUtil and prefixes it with ENCODE_DATA=. Any exception on the way is logged, and the
 * method then returns an empty string.
 */
package com.jh.dbtbid.remote;

import android.os.Build;

import com.google.gson.Gson;
import com.jh.utils.LogUtil;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.auction.BidderNames;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.bidders.BidderClient;
import com.jh.dbtbid.openrtb.BidRequest;
import com.jh.dbtbid.openrtb.Impression;
import com.weltaria.common.utils.AdEcpmUtil;
import com.weltaria.common.utils.EncodeUtil;

import java.util.ArrayList;
import java.util.List;

public class PayloadBuilder {

    private static final String TAG = " RemoteBidderPayloadBuilder";

    /**
     * Reads the auction ID from the config, so RemoteBidder sets it there before calling. With an
     * empty bidder list the payload still holds the SDK-level fields.
     */
    protected static String getPayload(RemoteBidder.RemoteBidderConfig remoteBidderConfig) {
        String payload = "";
        try {
            BidRequest bidRequest = new BidRequest();
            List<Impression> bannerList = new ArrayList<>();
            // Both lists are put in the map before the bidder loop, so each bidder client receives
            // a request that already holds them under keys 1 and 15.
            bidRequest.getImpList().put(1,bannerList);
            List<Impression> videoList = new ArrayList<>();
            bidRequest.getImpList().put(15,videoList);

            for(Bidder bidder: remoteBidderConfig.getBidders()) {

                // Bidders that are not BidderClient instances cannot contribute and are skipped.
                if(!(bidder instanceof BidderClient)) {
                    continue;
                }
                BidderClient bidderClient = (BidderClient)bidder;
                //只有定义了name的才能有payload
                if(BidderNames.remoteNameFromBidderName(bidderClient.getBidderName()) != null) {
                    bidderClient.getPayload(remoteBidderConfig.getAuctionId(), bidRequest);
                }
            }

            bidRequest.setCurrency(BidSdkConfig.getInstance().getCurrency());
            bidRequest.setBidType(BidSdkConfig.getInstance().getBidType());

            //app appinfo
            bidRequest.getApp().setBundle(BidSdkConfig.getInstance().getAppPkgName());
            bidRequest.getApp().setName(BidSdkConfig.getInstance().getAppName());
            bidRequest.getApp().setVer(BidSdkConfig.getInstance().getVersionCode());
            if(BidSdkConfig.getInstance().isLandscape()){
                bidRequest.getApp().setOrientation(2); //横屏
            }else {
                bidRequest.getApp().setOrientation(1); //竖屏
            }
            bidRequest.getApp().setPrivacypolicy(1);
            //device
            bidRequest.getDevice().setUa(BidSdkConfig.getInstance().getUa());
            bidRequest.getDevice().setHeight(BidSdkConfig.getInstance().getScreenHeight());
            bidRequest.getDevice().setWeight(BidSdkConfig.getInstance().getScreenWith());
            bidRequest.getDevice().setConnectionType(BidSdkConfig.getInstance().getConnectionType());
            bidRequest.getDevice().setRegion(BidSdkConfig.getInstance().getRegion());
            bidRequest.getDevice().setDeviceType(BidSdkConfig.getInstance().getDeviceType());
            bidRequest.getDevice().setMake(Build.MANUFACTURER);
            bidRequest.getDevice().setModel(Build.MODEL);
            bidRequest.getDevice().setOs("Android");
            // The OS version string is derived from the numeric SDK level by AdEcpmUtil.
            bidRequest.getDevice().setOsv(AdEcpmUtil.getOsVersionName(Build.VERSION.SDK_INT));
            bidRequest.getDevice().setLanguage(BidSdkConfig.getInstance().getLanguage());
            bidRequest.getDevice().setAndroidId(BidSdkConfig.getInstance().getAndroidId());
            bidRequest.getDevice().setOaid(BidSdkConfig.getInstance().getOAID());
            bidRequest.getDevice().setTimeZone(BidSdkConfig.getInstance().getTimeZone());
            bidRequest.getDevice().setGaid(BidSdkConfig.getInstance().getGAID());
            bidRequest.getDevice().setImei(BidSdkConfig.getInstance().getIMEI());
            bidRequest.getDevice().setDnt(0); //Do Not Track
            bidRequest.getDevice().setLmt(0); //判断用户是否选择不参与广告跟踪


            bidRequest.setApiVer(BidSdkConfig.getInstance().getApiVer());
            bidRequest.setCoppa(0);
            // Gson writes the nested app, device, extension and impression objects with their
            // field names as keys and leaves out fields that are null.
            String jsonStr= new Gson().toJson(bidRequest);
            String encodeStr= EncodeUtil.encode(jsonStr);
            log(" 数据请求 requestData:"+jsonStr);
            // The body has the form ENCODE_DATA= followed by the encoded JSON; the unencoded JSON
            // was written to the debug log just before.
            payload = "ENCODE_DATA="+encodeStr;
        } catch (Exception e) {
            log(" Bid request for Remote Exception "+e);
        }
        return payload;
    }

    private static void log(String log) {
        LogUtil.LogDByDebug(" RemoteBidderPayloadBuilder-" + log);
    }
}
