/*
 * Wraps android.util.Log with two families of methods. logDebug, logError and logInfo print only
 * when debugEnabled is set or the app is a debug build, while logSdkDebug prints regardless.
 * initDebugFlag must run first for debugEnabled to reflect configuration; until then it is false.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.common.AppToolConfig;
import com.weltaria.common.UserAppHelper;

import java.io.File;

public class SdkLogger {

      /**
       * Set only when resolveDebugFlag reaches its last check; it stays null when an earlier check
       * returns.
       */
      public static String appToolLogPath;
      /**
       * Written by initDebugFlag but public, so it can also be set directly; read on every gated
       * log call.
       */
      public static boolean debugEnabled;

      public static void logDebug(String msg){
            logDebug("DBT-SDK_DEV",msg);
      }

      public static void logDebug(String tag, String msg){
            logWithLevel(tag, msg, 0);
      }

      public static void logError(String msg){
            logError("DBT-SDK_DEV", msg);
      }

      public static void logError(String tag , String msg){
            logWithLevel(tag, msg, 1);
      }

      public static void logInfo(String tag, String msg){
            logWithLevel(tag, msg, 2);
      }

      // level: 0 debug, 1 error, 2 info
      private static void logWithLevel(String tag, String msg, int level){
            // Null tags or messages are dropped here rather than passed to android.util.Log.
            if (tag == null || msg == null)
            {
                  return;
            }

            // A level outside 0 to 2 matches no case and prints nothing.
            if (debugEnabled || UserAppHelper.isDebugVersion()) {
                  switch (level) {
                        case 0:
                              Log.d(tag, msg);
                              break;

                        case 1:
                              Log.e(tag, msg);
                              break;

                        case 2:
                              Log.i(tag, msg);
                              break;
                  }
            }
      }

      public static void logSdkDebug(String msg){
            logSdkDebug("DBT-SDK",msg);
      }

      public static void logSdkDebug(String tag, String msg){
            logSdkWithLevel(tag, msg, 0);
      }

      /**
       * Unlike logWithLevel, this path ignores debugEnabled and prints whenever tag and message
       * are non-null.
       */
      private static void logSdkWithLevel(String tag, String msg, int level){
            if (tag == null || msg == null)
            {
                  return;
            }

            switch (level){
                  case 0:{
                        Log.d(tag, msg);
                        break;
                  }

                  case 2:{
                        Log.i(tag, msg);
                  }

                  case 1:{
                        Log.e(tag, msg);
                        break;
                  }
            }
      }

      public static boolean isDebugEnabled(){
            return debugEnabled;
      }

      public static void initDebugFlag(Context context){

            debugEnabled = resolveDebugFlag(context);
      }

      /**
       * Checks in order, returning true at the first hit: the forced config flag, a stored
       * "apptool_log" preference, then, on API 21 or 22 only, AppLocation equal to 1 together with
       * ADB enabled in secure settings. Otherwise it reports whether an APP_TOOLS/<app key> entry
       * exists on external storage.
       */
      private static boolean resolveDebugFlag(Context context) {
            boolean shouldLogDeveloperMessage;
            if (AppToolConfig.forceDebugLog) {
                  return true;
            }

            String apptoolLog = SharedPreferencesUtil.getInstance().getString(context,
                      "apptool_log", "");
            // Only the exact string "true" counts; "TRUE" or "1" fall through to the next checks.
            if ("true".equals(apptoolLog)) {
                  return true;
            }
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)) {

                  int appLocation = AdsContantReader.getAdsContantValueInt("AppLocation", 0);
                  if (appLocation == 1) {
                        int devSet = Settings.Secure.getInt(context.getContentResolver(),
                                  Settings.Secure.ADB_ENABLED,
                                  0);
                        if (devSet > 0) {
                              return true;
                        }
                  }
            }
            String appName = AppToolConfig.appInfo.name;
            String strKey = CommonUtil.getAppKey(appName, context);
            // For an app key of abc this gives <external storage root>/APP_TOOLS/abc; only its
            // existence matters, not its contents.
            appToolLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + strKey;
            File file = new File(appToolLogPath);
            shouldLogDeveloperMessage = file.exists();

            return shouldLogDeveloperMessage;
      }
}
