/*
 * Holds extension fields of a bid request as plain properties. BidRequest starts with an empty one
 * that is serialized with the rest, so int fields that were never set go out as 0.
 */
package com.jh.dbtbid.openrtb;

import java.util.HashMap;
import java.util.Map;

public class BidExtension {
    private int wxInstalled;
    private String opensdkVer;
    private int supportH265;
    private int supportSplashZoomout;
    /**
     * Starts as an empty Integer-keyed map, so getBuyerId returns a map callers can add to
     * directly.
     */
    private Map<Integer,String> buyerId= new HashMap<>();

    public Map<Integer, String> getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(Map<Integer, String> buyerId) {
        this.buyerId = buyerId;
    }

    public int getWxInstalled() {
        return wxInstalled;
    }

    public void setWxInstalled(int wxInstalled) {
        this.wxInstalled = wxInstalled;
    }

    public String getOpensdkVer() {
        return opensdkVer;
    }

    public void setOpensdkVer(String opensdkVer) {
        this.opensdkVer = opensdkVer;
    }

    public int getSupportH265() {
        return supportH265;
    }

    public void setSupportH265(int supportH265) {
        this.supportH265 = supportH265;
    }

    public int getSupportSplashZoomout() {
        return supportSplashZoomout;
    }

    public void setSupportSplashZoomout(int supportSplashZoomout) {
        this.supportSplashZoomout = supportSplashZoomout;
    }
}
