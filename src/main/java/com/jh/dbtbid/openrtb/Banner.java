package com.jh.dbtbid.openrtb;

/**
 * Banner block of an impression; no bidder fills it, so it is sent empty.
 */
public class Banner {
}
