package com.jh.dbtbid.openrtb;

/**
 * The bid the server answered with, as kept for reporting: its zone tag and its win and loss URLs.
 */
public class BidNotification {
    /**
     * Nothing in this class sets these fields; they stay null unless set by reflection, as a JSON
     * mapper does.
     */
    private String adzTag;
    private String nurl;
    private String lurl;

    public String getAdzTag() {
        return adzTag;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }
}
