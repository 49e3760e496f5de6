package com.bytedance.msdk.api.v2.ad.nativeAd;

/** Stand-in for GroMore's (com.bytedance.msdk) map of a self-rendered ad's views; the app fills them itself. */
public class GMViewBinder {

    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder descriptionTextId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public GMViewBinder build() {
            return new GMViewBinder();
        }
    }
}
