/*
 * Wraps a single segment string for the A/B test interface and returns it unchanged.
 */
package com.jh.dbtbid.impl;

public class Segment implements com.jh.dbtbid.abtest.Segment {
    String segment = "";

    public Segment(String segment){
        this.segment = segment ;
    }

    @Override
    public String getSegment() {
        return segment;
    }
}
