/*
 * Build keeps only the close-button flag, and both size setters ignore their arguments.
 */
package com.bytedance.msdk.api.v2.slot;

/** Stand-in for GroMore's (com.bytedance.msdk) banner request; the close mark follows allowShowCloseBtn. */
public class GMAdSlotBanner {
    public final boolean allowShowCloseBtn;

    private GMAdSlotBanner(boolean allowShowCloseBtn) {
        this.allowShowCloseBtn = allowShowCloseBtn;
    }

    public static class Builder {
        private boolean allowShowCloseBtn;

        public Builder setBannerSize(int bannerSize) {
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allow) {
            allowShowCloseBtn = allow;
            return this;
        }

        public GMAdSlotBanner build() {
            return new GMAdSlotBanner(allowShowCloseBtn);
        }
    }
}
