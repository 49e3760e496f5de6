/*
 * Carries the app fields of a bid request as plain properties. BidRequest creates one by default,
 * and PayloadBuilder fills it through getApp. Unset int fields read as 0 and unset strings as
 * null.
 */
package com.jh.dbtbid.openrtb;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    /**
     * Starts as an empty map keyed by Integer, so getAppId returns a map callers can add to unless
     * setAppId replaced it.
     */
    private Map<Integer,String> appId = new HashMap<>();
    private String bundle;
    private String name;
    private String ver;
    /**
     * PayloadBuilder writes 2 here when the config reports landscape, otherwise 1.
     */
    private int orientation;
    private String storeUrl;
    /**
     * PayloadBuilder sets this to 1 with no condition.
     */
    private int privacypolicy;
    private String publisherId;


    public Map<Integer, String> getAppId() {
        return appId;
    }

    public void setAppId(Map<Integer, String> appId) {
        this.appId = appId;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public int getPrivacypolicy() {
        return privacypolicy;
    }

    public void setPrivacypolicy(int privacypolicy) {
        this.privacypolicy = privacypolicy;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
}
