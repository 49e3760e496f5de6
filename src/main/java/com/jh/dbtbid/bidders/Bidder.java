/*
 * Minimal contract shared by every bidder: each exposes a bidder name.
 */
package com.jh.dbtbid.bidders;

public interface Bidder {

    String getBidderName();
}
