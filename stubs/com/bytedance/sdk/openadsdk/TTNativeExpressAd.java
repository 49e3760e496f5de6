// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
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
        this.dislikeCallback = callback;
    }

    public void render() {
        AdViews.mainHandler().post(() -> {
            view = AdViews.make(context, "ad " + codeId,
                    () -> { if (listener != null) listener.onAdClicked(view, 0); },
                    () -> { if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false); },
                    () -> { if (listener != null) listener.onAdShow(view, 0); });
            if (listener != null) {
                listener.onRenderSuccess(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }
}
