package com.jh.dbtbid.util;

import java.util.UUID;

public class AuctionIds {

    /**
     * A new id for each auction.
     */
    public static String get() {
        // A random version-4 UUID of 36 characters, new on every call.
        return UUID.randomUUID().toString();
    }
}
