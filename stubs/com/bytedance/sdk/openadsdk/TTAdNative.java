// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.usbx.kxfbt.standin.AdViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Pangle's (com.bytedance.sdk.openadsdk) loader: a load with a slot id hands the
 * slot's count of express ads on the main looper (an empty id fails).
 */
public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdViews.mainHandler().post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_NO_AD, "empty code id");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, slot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }
}
