package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's (com.bytedance.sdk.openadsdk) start configuration: the app id. */
public class TTAdConfig {
    private final String appId;

    private TTAdConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appId);
        }
    }
}
