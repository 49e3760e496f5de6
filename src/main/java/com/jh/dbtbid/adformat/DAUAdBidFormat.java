/*
 * Enumerates the ad formats a bid can be made for, each holding a portrait width and height, a
 * full-screen flag, a rewarded marker and one or two format labels. The size getters swap the two
 * dimensions when asked for landscape, so callers pass the current orientation instead of reading
 * the fields.
 */
package com.jh.dbtbid.adformat;

/**
 * The collection of all ad format.
 * The conversion between dau ad Format and bid ad format should be contained here.
 */
public enum DAUAdBidFormat  {

    INTERSTITIAL(320, 480,1,"", "banner", "video"),
    HALFINTERSTITIAL(320, 480,1,"", "banner", "video"),
    BANNER(320, 50,0,"", "banner"),
    REWARDED_VIDEO(1920, 1080,0,"rewarded","banner", "video");

    private final int mWidth;
    private final int mHeight;
    private final int mInstl;//1-全屏，0-非全屏
    private final String mRewarded;//如果是激励视频，需要传rewarded情况，否则空
    private final String mFirstFormatLabel;
    private final String mSecondFormatLabel;

    DAUAdBidFormat(final int width, final int height, int instl,final String rewarded, final String placementFormat, String secondFormatLabel) {
        mWidth = width;
        mHeight = height;
        mInstl = instl;
        mRewarded = rewarded;
        mFirstFormatLabel = placementFormat;
        mSecondFormatLabel = secondFormatLabel;
    }

    /**
     * Formats with one label get an empty second label.
     */
    DAUAdBidFormat(final int width, final int height,int instl,final String rewarded, final String placementFormat) {
       this(width, height,instl,rewarded,placementFormat,"");
    }

    /**
     * Landscape returns the stored width: INTERSTITIAL gives a height of 480 in portrait and 320
     * in landscape.
     */
    public int getHeight(boolean islandscape) {
        return islandscape ? mWidth :mHeight;
    }

    public int getWidth(boolean islandscape) {
        return islandscape ? mHeight : mWidth ;
    }

    public int getInstl() {
        return mInstl;
    }

    public String getRewarded() {
        return mRewarded;
    }

    public String getFormatLabel() {
        return mFirstFormatLabel;
    }

    public String getSecondFormatLabel() {
        return mSecondFormatLabel;
    }
}
