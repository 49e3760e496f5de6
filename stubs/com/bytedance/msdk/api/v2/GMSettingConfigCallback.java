package com.bytedance.msdk.api.v2;

/** Stand-in for GroMore's (com.bytedance.msdk) "config loaded" callback. */
public interface GMSettingConfigCallback {
    void configLoad();
}
