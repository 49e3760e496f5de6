/*
 * Static lookup tables linking local bidder names to short remote names, and numeric remote ids to
 * local names. isBidder accepts only the GDT and MTG names.
 */
package com.jh.dbtbid.auction;

import java.util.HashMap;
import java.util.Map;

/** Bidder names and their mapping to remote bidder names and ids. */
public class BidderNames {
    public static final String GDT_BIDDER = "GDT_BIDDER";
    public static final String GDT_HALFBIDDER = "GDT_HALFBIDDER";
    public static final String MTG_BIDDER = "MTG_BIDDER";
    public static final String REMOTE_BIDDER = "REMOTE_BIDDER";
    private static final Map<String,String> localToRemoteName = new HashMap<>();
    private static final Map<Integer,String> remoteToLocalName = new HashMap<>();
    static {
        localToRemoteName.put(GDT_BIDDER, "gdt");
        remoteToLocalName.put(788, GDT_BIDDER);
        // GDT_HALFBIDDER has an id mapping but no remote name, and isBidder returns false for it.
        remoteToLocalName.put(791, GDT_HALFBIDDER);
        localToRemoteName.put(MTG_BIDDER, "mtg");
        remoteToLocalName.put(789, MTG_BIDDER);
    }

    public static boolean isBidder(String name){
        if (GDT_BIDDER.equals(name) ||  MTG_BIDDER.equals(name)) {
            return true;
        } else {
            return false;
        }
    }

    public static String remoteNameFromBidderName(String bidderName) {
        // Returns null for names without an entry, such as REMOTE_BIDDER or GDT_HALFBIDDER.
        return localToRemoteName.get(bidderName);
    }

    public static String bidderNameFromRemoteName(int remoteBidderId) {
        // The int is boxed for lookup; an unmapped id returns null.
        return remoteToLocalName.get(remoteBidderId);
    }
}
