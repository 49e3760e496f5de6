/*
 * Reads online parameters from Firebase Remote Config, using the running app as context.
 */
package com.weltaria.common.managers;

import android.support.annotation.Keep;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.weltaria.common.UserApp;

/**
 * Kept from shrinking so DBTClient can find it by reflection as the name FireconfigManager plus
 * Imp.
 */
@Keep
public class FireconfigManagerImp implements FireconfigManager {
    @Override
    public String getFireConfigValue(String key) {
        return FirebaseRemoteConfig.getInstance(UserApp.curApp()).getString(key);
    }
}
