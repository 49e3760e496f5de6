package com.weltaria.ad;

/**
 * NativeAdWrapper 内容里 "type" 的取值
 */
public class FeedAdsType {

    /** 内容里带渲染好的 view（parent_view、media_view） */
    public static final int DATA_VIEW_ADMOB = 1;
}
