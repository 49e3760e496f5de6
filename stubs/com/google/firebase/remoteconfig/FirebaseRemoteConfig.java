// Stand-in for Firebase Remote Config, written for this project from its callers; see README "Stand-ins".
package com.google.firebase.remoteconfig;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): no service is fetched;
 * the values are the local ones shipped in assets/firebase_remote_config.properties. An unknown
 * key gives "".
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Properties values = new Properties();

    private FirebaseRemoteConfig(Context context) {
        try (InputStream in = context.getAssets().open("firebase_remote_config.properties")) {
            values.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized FirebaseRemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
