// Part of the ad SDK stand-ins: shared view helpers for their ad views; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins (banner, interstitial, express views): real views whose click
 * reaches the SDK's click callback, whose close mark (tag "close") detaches the ad and reaches the
 * close callback, and whose first attach to a window counts as the show.
 */
public final class AdViews {

    private AdViews() {
    }

    /** onClose may be null: then the ad has no close mark. */
    public static FrameLayout make(Context ctx, String text, Runnable onClick, Runnable onClose, Runnable onShow) {
        final FrameLayout ad = new FrameLayout(ctx);
        TextView content = new TextView(ctx);
        content.setText(text);
        ad.addView(content);
        ad.setOnClickListener(v -> onClick.run());
        if (onClose != null) {
            TextView close = new TextView(ctx);
            close.setText("×");
            close.setTag("close");
            close.setOnClickListener(v -> {
                AdScreen.close(ad);
                onClose.run();
            });
            ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        onFirstAttach(ad, onShow);
        return ad;
    }

    /** Runs onShow once, when view is (or becomes) attached to a window. */
    public static void onFirstAttach(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            onShow.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A handler on the main looper, where the stand-ins deliver their callbacks. */
    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
