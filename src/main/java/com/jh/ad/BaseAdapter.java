/*
 * Abstract adapter layer over AdPlatBaseAdapter whose only constructor passes context, bid config,
 * platform config and callback straight to the superclass unchanged.
 */
package com.jh.ad;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.AdCallback;

/**
 * Adapter的基类，用来统一管理
 *
 */
public abstract class BaseAdapter extends AdPlatBaseAdapter {
    public BaseAdapter(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback adCallback) {
        super(ctx, adzConfig, adPlatConfig, adCallback);
    }
}
