package com.bytedance.msdk.api.v2;

/** Stand-in for GroMore's (com.bytedance.msdk) price of a shown ad; the stand-in has no prices. */
public interface GMAdEcpmInfo {
    String getPreEcpm();
}
