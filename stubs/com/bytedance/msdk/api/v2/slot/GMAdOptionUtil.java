// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.slot;

/**
 * Stand-in for GroMore's (com.bytedance.msdk) per-network slot options; the networks they tune
 * are not stood in, so an option carries nothing.
 */
public class GMAdOptionUtil {

    public static class Option {
        public static class Builder {
            public Option build() {
                return new Option();
            }
        }
    }

    public static Option.Builder getGMAdSlotBaiduOption() {
        return new Option.Builder();
    }

    public static Option.Builder getGMAdSlotGDTOption() {
        return new Option.Builder();
    }

    public static Option getAdmobNativeAdOptions() {
        return new Option();
    }
}
