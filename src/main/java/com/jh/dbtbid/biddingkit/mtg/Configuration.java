package com.jh.dbtbid.biddingkit.mtg;

/**
 * The bidding configuration the app hands this bidder (JSON text, or null for the defaults).
 */
class Configuration {

    private final String mConfiguration;

    Configuration(String configuration) {
        mConfiguration = configuration;
    }
}
