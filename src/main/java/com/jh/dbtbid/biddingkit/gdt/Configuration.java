package com.jh.dbtbid.biddingkit.gdt;

/**
 * The bidding configuration the app hands this bidder (JSON text, or null for the defaults); the
 * bidder reads nothing from it.
 */
class Configuration {

    /**
     * The text is dropped at once, so null and malformed JSON are both accepted.
     */
    Configuration(String configuration) {
    }
}
