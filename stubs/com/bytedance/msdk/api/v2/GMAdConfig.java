package com.bytedance.msdk.api.v2;

/** Stand-in for GroMore's (com.bytedance.msdk) start configuration; the stand-in SDK reads nothing from it. */
public class GMAdConfig {

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig();
        }
    }
}
