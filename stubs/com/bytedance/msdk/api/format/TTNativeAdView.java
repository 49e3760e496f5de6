// Stand-in for the GroMore mediation SDK (com.bytedance.msdk), written for this project from its callers; see README "Stand-ins".
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for GroMore's (com.bytedance.msdk) root view of a self-rendered native ad. */
public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
