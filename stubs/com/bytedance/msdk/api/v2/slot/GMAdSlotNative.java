/*
 * Build keeps only adCount, default 1, and every other setter ignores its argument.
 */
package com.bytedance.msdk.api.v2.slot;

/** Stand-in for GroMore's (com.bytedance.msdk) native request: how many ads to load. */
public class GMAdSlotNative {
    public final int adCount;

    private GMAdSlotNative(int adCount) {
        this.adCount = adCount;
    }

    public static class Builder {
        private int adCount = 1;

        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(GMAdOptionUtil.Option option) {
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(adCount);
        }
    }
}
