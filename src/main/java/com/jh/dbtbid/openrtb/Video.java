package com.jh.dbtbid.openrtb;

/**
 * Video block of an impression.
 */
public class Video {
    private int height;
    /**
     * The width; the key follows the setter's name, as in Device.
     */
    private int weight;
    /**
     * OpenRTB durations are in seconds; keep minDuration no greater than maxDuration.
     */
    private int minDuration;
    private int maxDuration;
    /**
     * OpenRTB flag: 1 allows letterboxing, 0 forbids it.
     */
    private int boxingAllowed;
    /**
     * OpenRTB ad position code.
     */
    private int pos;

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setBoxingAllowed(int boxingAllowed) {
        this.boxingAllowed = boxingAllowed;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
