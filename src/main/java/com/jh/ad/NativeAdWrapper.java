/*
 * One native ad handed to the game: the adapter sets content, the game reads parent_view from it,
 * and showNativeAd and removeNativeAd pass the game's container to the Callback given at
 * construction.
 */
package com.jh.ad;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * 交给游戏的一条原生广告：content 里有 "parent_view"（要放进游戏界面的 view）等；
 * 游戏放入后调 showNativeAd，拿掉时调 removeNativeAd
 */
public class NativeAdWrapper {

    public interface Callback {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private final Callback mCallback;
    private Map<String, Object> mContent;

    public NativeAdWrapper(Callback callback) {
        mCallback = callback;
    }

    public void setContent(Map<String, Object> content) {
        mContent = content;
    }

    public Map<String, Object> getContent() {
        return mContent;
    }

    /** @param view 游戏放入 parent_view 的容器 */
    public void showNativeAd(View view) {
        mCallback.onShowNativeAd(view);
    }

    /** 从界面上拿掉 parent_view，这条广告就此结束 */
    public void removeNativeAd(View view) {
        // Content may be unset or lack parent_view; then nothing is detached, but the callback is
        // still told.
        Object adView = mContent == null ? null : mContent.get("parent_view");
        // Only a View currently attached to a ViewGroup is removed, so a second remove finds no
        // parent and goes straight to the callback.
        if (adView instanceof View && ((View) adView).getParent() instanceof ViewGroup) {
            ((ViewGroup) ((View) adView).getParent()).removeView((View) adView);
        }
        mCallback.onRemoveNativeAd(view);
    }
}
