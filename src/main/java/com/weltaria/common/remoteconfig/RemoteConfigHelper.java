/*
 * Looks up remote configuration strings by key from one of two sources, the remote-config store or
 * the fire config manager, and never lets an exception escape: a failed lookup yields an empty
 * string. getRemoteConfigIfVersionMatches adds a gate comparing a configured app version with the
 * installed one.
 */
package com.weltaria.common.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.online.RemoteConfigStore;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.FireconfigManager;
import com.weltaria.common.utils.AppVersionProvider;
import com.weltaria.common.utils.SdkLogger;

public class RemoteConfigHelper {
	/**
	 * 从在线参数兼容获取在线参数
	 */
	public static String getRemoteConfig(String key) {
		return getRemoteConfigFromStore(key);
	}

	/**
	 * @param platformType 获取在线参数平台， 0策略云平台
	 */
	public static String getRemoteConfigByPlatform(String key, int platformType) {
		String result = "";

		try {
			// Type 0 reads the store and 1 the manager; any other value skips both and returns "".
			if (platformType == 0) {
				result = getRemoteConfigFromStore(key);
			} else if (platformType == 1) {
				result = getFireConfig(key);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		SdkLogger.logDebug("DBT-RemoteConfigHelper", "获取在线参数platform:"+platformType+", "+ key+":"+result);

		return result;
	}

	public static String getRemoteConfigFromStore(String key){
		String result = "";

		try {
			result = RemoteConfigStore.getRemoteConfig(key);
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}

	public static String getFireConfig(String key){
		String result = "";

		try {
			result = DBTClient.getManager(FireconfigManager.class).getFireConfigValue(key);
		}catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据配置的c_appVer约束版本号来获取参数
	 */
	public static String getRemoteConfigIfVersionMatches(Context context, String key) {
		String result = "";
		try {

			String versionName = RemoteConfigStore.getRemoteConfig("c_appVer");
			String originVersionName = AppVersionProvider.getInstance().getVersionName(context);
			// Only an exact match returns the value: with c_appVer "2.1.0" and installed "2.1.0"
			// the key is read, while "2.1" or an empty value returns "".
			if(!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(originVersionName) && originVersionName.equals(versionName))
			{
				result = RemoteConfigStore.getRemoteConfig(key);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
}
