/*
 * Shows no UI and stores nothing; apart from logging, its only effect is that the two
 * delegate-taking methods call the delegate back synchronously, before returning.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SdkLogger;

@Keep
public class PrivacyV2ManagerTest implements PrivacyV2Manager {

    @Override
    public void showPrivacy(Context context, PrivacyDelegate privacyDelegate) {
        SdkLogger.logDebug("DBT-PrivacyManager", "Test showPrivacy");

        if(null != privacyDelegate){
            // Completes at once with code 1; a null delegate is skipped, so the caller gets no
            // callback at all.
            privacyDelegate.onComplete(1, "PrivacyManagerTest");
        }
    }

    @Override
    public boolean isAgreePrivacy() {
        SdkLogger.logDebug("DBT-PrivacyManager", "Test isAgreePrivacy");
        // Reports agreement unconditionally, whatever has or has not been shown.
        return true;
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        SdkLogger.logDebug("DBT-PrivacyManager", "Test emptyPermissionFrequencyControl");

    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        SdkLogger.logDebug("DBT-PrivacyManager", "Test resetPermissionFrequencyControlStartTime");

    }

    @Override
    public void enablePermissionAlert() {
        SdkLogger.logDebug("DBT-PrivacyManager", "Test enablePermissionAlert");

    }

    public void gotoTermsServiceStatic(Activity activity){
        SdkLogger.logDebug("DBT-PrivacyManager", "Test gotoTermsServiceStatic");
    }
    public void gotoPrivacyPolicyStatic(Activity activity){
        SdkLogger.logDebug("DBT-PrivacyManager", "Test gotoPrivacyPolicyStatic");
    }
    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        if (delegate != null) {
            // Uses code 0 here, whereas showPrivacy sends 1; nothing is logged on this path.
            delegate.onComplete(0, "返回成功");
        }
    }

    @Override
    public void onDestroy() {
        // Logs through UserAppHelper rather than SdkLogger, unlike the other methods.
        UserAppHelper.LogD("DBT-PrivacyManager", "Test onDestroy");
    }
}
