// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.usbx.kxfbt.standin.AdViews;
import com.usbx.kxfbt.standin.CreativeServer;

import java.util.List;

/**
 * Stand-in for GroMore's (com.bytedance.msdk) native ad. Self-rendered: title, description and
 * image/icon URLs on the loopback creative server; registerView makes the click views report
 * clicks and the container's first attach the show. Express: render makes a real view on the
 * main looper whose click, close mark (the dislike) and first attach are reported likewise.
 */
public class GMNativeAd {
    private final Context context;
    private final String adUnitId;
    private final Handler handler = AdViews.mainHandler();
    private GMNativeAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public String getTitle() {
        return "ad " + adUnitId;
    }

    public String getDescription() {
        return "slot " + adUnitId;
    }

    /** The stand-in's ads name no call to action. */
    public String getActionText() {
        return "";
    }

    public String getImageUrl() {
        return CreativeServer.url(adUnitId, "image");
    }

    public String getIconUrl() {
        return CreativeServer.url(adUnitId, "icon");
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void registerView(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder binder) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> click());
        }
        AdViews.onFirstAttach(container, this::show);
    }

    public void render() {
        handler.post(() -> {
            expressView = AdViews.make(context, getTitle(), this::click,
                    () -> { if (dislikeCallback != null) dislikeCallback.onSelected(0, "close"); },
                    this::show);
            if (listener instanceof GMNativeExpressAdListener) {
                ((GMNativeExpressAdListener) listener).onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    /** The stand-in has no prices. */
    public GMAdEcpmInfo getShowEcpm() {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void click() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    private void show() {
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
