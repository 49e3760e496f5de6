// Stand-in for the Mintegral ad SDK (com.mbridge.msdk), written for this project from its callers; see README "Stand-ins".
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK (com.mbridge.msdk.*) setup: the configuration map of the app's id
 * and key; init has nothing to set up here.
 */
public class MBridgeSDK {

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
    }
}
