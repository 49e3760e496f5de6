/*
 * Tests RemoteConfigHelper against the bundled store and Firebase property files. It covers plain
 * lookups, lookups by platform index, Firebase-only lookups, and lookups that depend on the
 * installed version name.
 */
package com.weltaria.common.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values from src/main/assets: online_params.properties and firebase_remote_config.properties. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    @Test
    public void storeAndFirebaseServeTheirOwnValues() {
        assertEquals("1.0", RemoteConfigHelper.getRemoteConfig("c_appVer"));
        assertEquals("1", RemoteConfigHelper.getRemoteConfig("add_more_game_data"));
        // A missing key gives an empty string, not null.
        assertEquals("", RemoteConfigHelper.getRemoteConfig("no_such_key"));

        // For the same key, platform 0 serves the store value "1" and platform 1 the Firebase
        // value "0". A key only in the store gives "" on platform 1, and index 2 gives "".
        assertEquals("1", RemoteConfigHelper.getRemoteConfigByPlatform("add_more_game_data", 0));
        assertEquals("0", RemoteConfigHelper.getRemoteConfigByPlatform("add_more_game_data", 1));
        assertEquals("", RemoteConfigHelper.getRemoteConfigByPlatform("c_appVer", 1));
        assertEquals("", RemoteConfigHelper.getRemoteConfigByPlatform("add_more_game_data", 2));
        // getFireConfig reads the Firebase values, so it returns "0" where getRemoteConfig
        // returned "1".
        assertEquals("0", RemoteConfigHelper.getFireConfig("add_more_game_data"));
        assertEquals("", RemoteConfigHelper.getFireConfig("no_such_key"));
    }

    @Test
    public void versionBoundValueOnlyForTheInstalledVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // The installed version 1.0 is the same string as c_appVer, and the value comes back. With
        // 1.0.1, the same key gives "".
        setInstalledVersion(app, "1.0");
        assertEquals("1", RemoteConfigHelper.getRemoteConfigIfVersionMatches(app, "add_more_game_data"));
        assertEquals("", RemoteConfigHelper.getRemoteConfigIfVersionMatches(app, "no_such_key"));
        setInstalledVersion(app, "1.0.1");
        assertEquals("", RemoteConfigHelper.getRemoteConfigIfVersionMatches(app, "add_more_game_data"));
    }

    private static void setInstalledVersion(Application app, String versionName) {
        // Edits in place the package info that Robolectric's package manager holds for this app,
        // so later lookups see the new versionName.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }
}
