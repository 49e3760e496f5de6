/*
 * Checks the remote bidder's request end to end. GDT and MTG adapters, set up for platforms 788
 * and 789, feed a RemoteBidder that sends to a local BiddingServer. The test compares the body the
 * server received with buildPayload, reads its JSON fields, and checks the first bid parsed from
 * the reply. The server is stopped in finally so that its port is free again.
 */
package com.jh.dbtbid.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Build;

import com.jh.config.AdConfig;
import com.jh.config.BidConfig;
import com.jh.dbtbid.bidders.Bidder;
import com.jh.dbtbid.config.BidSdkConfig;
import com.jh.dbtbid.core.AppContext;
import com.jh.dbtbid.gdt.bidding.GdtBidAdapter;
import com.jh.dbtbid.mtg.MtgBidAdapter;
import com.usbx.kxfbt.standin.BiddingServer;
import com.weltaria.common.utils.EncodeUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteBidPayloadTest {

    private static AdConfig plat(int platformId, String adIdVals) {
        AdConfig plat = new AdConfig();
        plat.platformId = platformId;
        plat.adzType = 4;
        plat.adIdVals = adIdVals;
        return plat;
    }

    @Test
    public void payloadCarriesImpressionsAppAndDeviceAndDecodesOnTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        BidConfig zone = new BidConfig();
        zone.AdType = "video";
        GdtBidAdapter gdt = new GdtBidAdapter(activity, 788);
        gdt.setConfig(zone, plat(788, "1101,g788"));
        MtgBidAdapter mtg = new MtgBidAdapter(activity);
        mtg.setConfig(zone, plat(789, "m1,k1,m789"));
        // The cast is needed because build() returns a wider type than RemoteBidder.
        RemoteBidder remote = (RemoteBidder) new RemoteBidder.RemoteBidderConfig()
                .setAuctionUrlBase(BidSdkConfig.getInstance().getBidRootUrl())
                .setBidders(Arrays.<Bidder>asList(gdt.createAuctionBidder(), mtg.createAuctionBidder()))
                .build();

        // The 1500 given here comes back as the bid's pre-price below, and the server gets the
        // SDK's AES setting so that it can decode the body.
        BiddingServer server = BiddingServer.start(18090, 1500, BidSdkConfig.getInstance().getAes());
        try {
            BidderResponse response = remote.requestBids("a1");
            String received = server.requests.get(0);
            // The payload is the form field ENCODE_DATA followed by EncodeUtil's encoding of the
            // JSON, which is exactly what the server recovered.
            assertEquals(remote.buildPayload("a1"), "ENCODE_DATA=" + EncodeUtil.encode(received));

            JSONObject request = new JSONObject(received);
            // impList is keyed by group, "1" for the GDT impression and "15" for the MTG one; each
            // carries the platform id as adzTag and the last ad id as tagId, so "1101,g788" gives
            // g788.
            JSONObject gdtImp = request.getJSONObject("impList").getJSONArray("1").getJSONObject(0);
            JSONObject mtgImp = request.getJSONObject("impList").getJSONArray("15").getJSONObject(0);
            assertEquals("788 g788", gdtImp.getString("adzTag") + " " + gdtImp.getString("tagId"));
            assertEquals("789 m789", mtgImp.getString("adzTag") + " " + mtgImp.getString("tagId"));
            JSONObject app = request.getJSONObject("app");
            assertEquals(activity.getPackageName(), app.getString("bundle"));
            // The first ad id becomes the group's app id: 1101 from "1101,g788" and m1 from
            // "m1,k1,m789".
            assertEquals("1101", app.getJSONObject("appId").getString("1"));
            assertEquals("m1", app.getJSONObject("appId").getString("15"));
            assertFalse(request.getJSONObject("ext").getJSONObject("buyerId").getString("15").isEmpty());
            JSONObject device = request.getJSONObject("device");
            assertEquals(Build.MANUFACTURER, device.getString("make"));
            assertEquals("Android", device.getString("os"));
            // The screen width in pixels travels in the field named weight.
            assertEquals(activity.getResources().getDisplayMetrics().widthPixels, device.getInt("weight"));

            // The reply's first bid names GDT_BIDDER, with price 1.5, pre-price 1500 and plat id
            // 1.
            RemoteBid bid = response.getBids().get(0);
            assertEquals("GDT_BIDDER 1.5 1500 1", bid.getBidderName() + " " + bid.getPrice() + " "
                    + bid.getPrePrice() + " " + bid.getPlatId());
            assertFalse(bid.getCurrency().isEmpty());
        } finally {
            server.stop();
        }
    }
}
