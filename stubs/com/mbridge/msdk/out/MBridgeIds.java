// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk.out;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*): the ids of the ad a callback is about; the
 * app reads nothing from them.
 */
public class MBridgeIds {
}
