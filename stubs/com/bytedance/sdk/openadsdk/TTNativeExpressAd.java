// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.usbx.kxfbt.standin.AdViews;

/**
 * Stand-in for Pangle's (com.bytedance.sdk.openadsdk) express ad: render makes a real view on the
 * main looper; its first attach is the show, a click the click, its close mark the dislike.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final String codeId;
    private final Handler handler = AdViews.mainHandler();
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The activity is ignored here: this stub shows no dislike dialog, unlike Pangle, and a
        // close click goes straight to onSelected.
        this.dislikeCallback = callback;
    }

    public void render() {
        handler.post(() -> {
            view = AdViews.make(context, "ad " + codeId,
                    () -> { if (listener != null) listener.onAdClicked(view, 0); },
                    () -> { if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false); },
                    () -> { if (listener != null) listener.onAdShow(view, 0); });
            if (listener != null) {
                listener.onRenderSuccess(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /** Drops the pending render and the callbacks. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        dislikeCallback = null;
    }
}
