/*
 * Supplies the segment whose string picks the auction an A/B auction runs.
 */
package com.jh.dbtbid.abtest;

public interface AbTestSource {
    Segment getCurrent();
}
