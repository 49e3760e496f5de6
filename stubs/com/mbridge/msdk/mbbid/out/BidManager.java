// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) bidding helper: one buyer id per install run.
 */
public class BidManager {

    private static final String BUYER_UID = UUID.randomUUID().toString();

    public static String getBuyerUid(Context context) {
        return BUYER_UID;
    }
}
