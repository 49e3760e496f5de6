/*
 * Holds fixed dialog dimensions.
 */
package com.lorlatra.common.dbtprivacy.ui;

/**
 * Sizes used by the privacy dialogs.
 */
public class DialogMetrics {

    /**
     * 弹窗宽高（px），高度 -1 表示不设置
     */
    public static class DialogSize {
        /**
         * Fixed once built; both values are used as passed, in pixels, with no scaling.
         */
        private final int width;
        private final int height;

        public DialogSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
