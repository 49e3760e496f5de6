/*
 * Describes one impression entry of a bid request: floor price and its currency field, identifying
 * tags, a secure flag, a token, and video and banner parts. It is a plain property holder that
 * sits inside BidRequest's impression map and is serialized there by Gson, so each field name
 * becomes a key in the payload.
 */
package com.jh.dbtbid.openrtb;

public class Impression {
    /**
     * Reads as 0.0 when no floor is set; it is paired with bidFloorCur.
     */
    private double bidFloor;
    private String bidFloorCur;
    private String placementId;
    private String adzTag;
    private String displayManager;
    private String displayManagerVer;
    private String tagId;
    private int secure;
    private String token;
    /**
     * Video and banner objects are created with each impression, so getVideo and getBanner return
     * an object to fill unless a setter replaced it with null.
     */
    private Video video =new Video();
    private Banner banner =new Banner();

    public String getAdzTag() {
        return adzTag;
    }

    public void setAdzTag(String adzTag) {
        this.adzTag = adzTag;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public String getBidFloorCur() {
        return bidFloorCur;
    }

    public void setBidFloorCur(String bidFloorCur) {
        this.bidFloorCur = bidFloorCur;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getDisplayManager() {
        return displayManager;
    }

    public void setDisplayManager(String displayManager) {
        this.displayManager = displayManager;
    }

    public String getDisplayManagerVer() {
        return displayManagerVer;
    }

    public void setDisplayManagerVer(String displayManagerVer) {
        this.displayManagerVer = displayManagerVer;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public int getSecure() {
        return secure;
    }

    public void setSecure(int secure) {
        this.secure = secure;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
