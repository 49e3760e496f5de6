/*
 * Interface for showing the privacy agreement, reading whether it was accepted, and controlling
 * how often permission prompts appear.
 */
package com.weltaria.common.managers;

import android.content.Context;

/**
 * 隐私协议管理
 */
public interface PrivacyV2Manager {

    void showPrivacy(Context context, PrivacyDelegate privacyDelegate);

    boolean isAgreePrivacy();

    void emptyPermissionFrequencyControl();

    void resetPermissionFrequencyControlStartTime();

    void enablePermissionAlert();

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    void onDestroy();
}
