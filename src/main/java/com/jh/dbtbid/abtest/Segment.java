/*
 * Its string is the map key that matches a segment to its auction.
 */
package com.jh.dbtbid.abtest;

public interface Segment {
    String getSegment();
}
