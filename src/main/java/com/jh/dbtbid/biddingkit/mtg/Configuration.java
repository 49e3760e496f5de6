package com.jh.dbtbid.biddingkit.mtg;

/**
 * The bidding configuration the app hands this bidder (JSON text, or null for the defaults); the
 * bidder reads nothing from it.
 */
class Configuration {

    /**
     * Nothing is kept from the text; null, empty and invalid JSON all behave alike.
     */
    Configuration(String configuration) {
    }
}
