/*
 * Checks when SdkLogger writes to the log, counted through ShadowLog. The debug, error and info
 * calls log only when the static debugEnabled flag is set or the app is debuggable, while
 * logSdkDebug logs with both off. initDebugFlag sets the flag from AppToolConfig.forceDebugLog,
 * the stored apptool_log preference, or an APP_TOOLS folder on external storage.
 */
package com.weltaria.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.weltaria.common.AppToolConfig;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Both flags are static, so they are switched off after each test so that a test does not
     * start with another's setting.
     */
    @After
    public void tearDown() {
        AppToolConfig.forceDebugLog = false;
        SdkLogger.debugEnabled = false;
    }

    /**
     * Clears captured logs, then makes one call of each level under tag T. The count is 0 when
     * nothing is logged and 3 when all three log.
     */
    private int logAll() {
        ShadowLog.clear();
        SdkLogger.logDebug("T", "d");
        SdkLogger.logError("T", "e");
        SdkLogger.logInfo("T", "i");
        return ShadowLog.getLogsForTag("T").size();
    }

    @Test
    public void logsOnlyWhenDebugFlagOrDebugBuildAllows() {
        SdkLogger.debugEnabled = false;
        assertEquals(0, logAll());
        SdkLogger.logSdkDebug("T", "always");
        assertEquals(1, ShadowLog.getLogsForTag("T").size());

        SdkLogger.debugEnabled = true;
        assertEquals(3, logAll());

        SdkLogger.debugEnabled = false;
        // Makes the app debuggable with debugEnabled still false. The finally block clears the
        // flag again even if the assertion fails.
        ctx.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            assertEquals(3, logAll());
        } finally {
            ctx.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void initDebugFlagFromConfigStoredValueAndToolFolder() {
        SdkLogger.initDebugFlag(ctx);
        assertFalse(SdkLogger.isDebugEnabled());

        AppToolConfig.forceDebugLog = true;
        SdkLogger.initDebugFlag(ctx);
        assertTrue(SdkLogger.isDebugEnabled());
        AppToolConfig.forceDebugLog = false;

        // commit writes synchronously, so the next initDebugFlag sees the value, stored as the
        // string "true".
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("apptool_log", "true").commit();
        SdkLogger.initDebugFlag(ctx);
        assertTrue(SdkLogger.isDebugEnabled());
        // Storing "false" turns the flag off again, so the flag follows the stored value both
        // ways.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("apptool_log", "false").commit();
        SdkLogger.initDebugFlag(ctx);
        assertFalse(SdkLogger.isDebugEnabled());

        // The folder is APP_TOOLS/ plus the app key that CommonUtil builds from the configured app
        // name. mkdirs returns false if the folder already exists, so the assertion needs it to be
        // new.
        File dir = new File(Environment.getExternalStorageDirectory(),
                "APP_TOOLS/" + CommonUtil.getAppKey(AppToolConfig.appInfo.name, ctx));
        assertTrue(dir.mkdirs());
        // The preference still says "false" here, so the folder alone turns the flag on and its
        // absolute path is recorded in appToolLogPath.
        SdkLogger.initDebugFlag(ctx);
        assertTrue(SdkLogger.isDebugEnabled());
        assertEquals(dir.getAbsolutePath(), SdkLogger.appToolLogPath);
    }
}
