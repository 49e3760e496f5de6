package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) start configuration; the stand-in SDK reads nothing from it. */
public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
