// Part of the ad SDK stand-ins: the full-screen ad screen they lay over the Activity; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared by the ad SDK stand-ins (com.qq.e.*, com.mbridge.msdk.*): callbacks go through the main
 * looper, and a full-screen ad is a real View laid over the Activity while it shows.
 */
public class AdScreen {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Lays a clickable View over the whole Activity; a context that is no Activity gets a View
     * that is not attached.
     */
    public static View open(Context ctx, View.OnClickListener onClick) {
        View view = new View(ctx);
        view.setOnClickListener(onClick);
        if (ctx instanceof Activity) {
            ((Activity) ctx).addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public static void close(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
