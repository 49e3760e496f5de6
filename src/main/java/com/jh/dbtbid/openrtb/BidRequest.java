/*
 * Top-level bid request that PayloadBuilder fills and turns into JSON with Gson. Its app, device
 * and extension objects and its impression map are created with the instance, so callers can fill
 * them through the getters without null checks.
 */
package com.jh.dbtbid.openrtb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BidRequest {
    /**
     * Maps an Integer key to a list of impressions; PayloadBuilder puts lists under keys 1 and 15
     * before any bidder client adds to the request.
     */
    private Map<Integer,List<Impression>> impList= new HashMap<>();
    private AppInfo app= new AppInfo();
    private Device device=new Device();
    private BidExtension ext=new BidExtension();
    private String currency;
    private int bidType;
    private double apiVer;
    /**
     * PayloadBuilder sets this to 0.
     */
    private int coppa;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public AppInfo getApp() {
        return app;
    }

    public Map<Integer, List<Impression>> getImpList() {
        return impList;
    }

    public void setImpList(Map<Integer, List<Impression>> impList) {
        this.impList = impList;
    }

    public void setApp(AppInfo app) {
        this.app = app;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public BidExtension getExt() {
        return ext;
    }

    public void setExt(BidExtension ext) {
        this.ext = ext;
    }

    public double getApiVer() {
        return apiVer;
    }

    public void setApiVer(double apiVer) {
        this.apiVer = apiVer;
    }

    public int getCoppa() {
        return coppa;
    }

    public void setCoppa(int coppa) {
        this.coppa = coppa;
    }
}
