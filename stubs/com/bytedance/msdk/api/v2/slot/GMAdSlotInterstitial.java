package com.bytedance.msdk.api.v2.slot;

/** Stand-in for GroMore's (com.bytedance.msdk) interstitial request; sizes and volume do not change the stand-in's ad. */
public class GMAdSlotInterstitial {

    public static class Builder {
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public GMAdSlotInterstitial build() {
            return new GMAdSlotInterstitial();
        }
    }
}
