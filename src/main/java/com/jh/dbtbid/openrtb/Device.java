/*
 * Carries the device facts of a bid request in private fields that this class only sets and never
 * reads; an int left unset stays 0 and a String stays null.
 */
package com.jh.dbtbid.openrtb;

/**
 * Device block of a bid request; PayloadBuilder fills every field.
 */
public class Device {
    private String ua;
    /**
     * Height in pixels, as BidSdkConfig.getScreenHeight gives it.
     */
    private int height;
    /**
     * The screen width; the key follows the setter's name.
     */
    private int weight;
    /**
     * BidSdkConfig.getConnectionType yields 0 to 3 for unknown, ethernet, wifi and cellular.
     */
    private int connectionType;
    private String region;
    /**
     * BidSdkConfig.getDeviceType yields 4 for a phone and 5 for a tablet.
     */
    private int deviceType;
    private String make;
    private String model;
    private String os;
    private String osv;
    private String language;
    private String androidId;
    /**
     * BidSdkConfig's getOAID, getGAID and getIMEI each return an empty string.
     */
    private String oaid;
    private String timeZone;
    private String gaid;
    private String imei;
    /**
     * dnt and lmt are plain ints and stay 0 unless their setters are called.
     */
    private int dnt;
    private int lmt;

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDnt(int dnt) {
        this.dnt = dnt;
    }

    public void setLmt(int lmt) {
        this.lmt = lmt;
    }
}
