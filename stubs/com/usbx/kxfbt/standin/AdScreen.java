// Part of the ad SDK stand-ins: the full-screen ad screen they lay over the Activity; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
     * On the main looper: onFail when the slot id is empty, else onLoad.
     */
    public static void load(String slotId, Runnable onLoad, Runnable onFail) {
        post(() -> (TextUtils.isEmpty(slotId) ? onFail : onLoad).run());
    }

    /**
     * A full-screen show on the main looper: lays a clickable View over the whole Activity (a
     * context that is no Activity gets a View that is not attached) and runs onShow; then takes
     * the View off and runs onClose.
     */
    public static void show(Context ctx, View.OnClickListener onClick, Runnable onShow, Runnable onClose) {
        View[] view = new View[1];
        post(() -> {
            view[0] = new View(ctx);
            view[0].setOnClickListener(onClick);
            if (ctx instanceof Activity) {
                ((Activity) ctx).addContentView(view[0], new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            onShow.run();
        });
        post(() -> {
            close(view[0]);
            onClose.run();
        });
    }

    public static void close(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
