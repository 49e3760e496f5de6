/*
 * Adapts a mediation SDK interstitial ad to the AdPlatBaseAdapter lifecycle. startRequestAd reads
 * the app and placement ids from config and initializes the SDK if needed. It then loads at once
 * or waits for the SDK config callback, which calls loadAd. Load callbacks set isLoadSuccess and
 * report through the notify methods. startShowAd shows the ad only when it is ready and loaded,
 * attaching the listener that reports show, eCPM, click and close. onFinishClearCache tears all of
 * this down.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.jh.listener.AdCallback;
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.utils.LogUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AdEcpmUtil;
import com.weltaria.common.utils.CommonUtil;

public class TTInterstitialAdapter  extends AdPlatBaseAdapter{
	private String TAG = "729------TTJH Inters ";

	private String appid;
	private String pid;

	public static final int ADPLAT_ID = 729;//平台id
	private boolean isLoadSuccess=false;
	private GMInterstitialAd mInterstitialAd;
	private long mTime;

	public TTInterstitialAdapter(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig,
                                 AdCallback adCallback) {
		super(ctx, adzConfig, adPlatConfig, adCallback);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始 adPlatConfig.platId : "+adPlatConfig.platId);
		// adIdVals must hold at least "appid,pid"; e.g. "5001,9002" gives appid 5001 and pid 9002,
		// while a single value returns false before anything loads.
		String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length < 2) {
			return false;
		}
		this.appid = adIds[0];
		this.pid = adIds[1];

		log("appid : "+appid);
		log("pid : "+pid);

		if (TextUtils.isEmpty(appid)||TextUtils.isEmpty(pid)){
			return false;
		}

		// The SDK is initialized only once; later requests reuse it.
		if (!TTSdkManager.getInstance().isSdkInit()){
			TTSdkManager.getInstance().initSDK(ctx,appid);
		}

		// 请求广告
		if (GMMediationAdSdk.configLoadSuccess()) {
			loadAd();
		} else {
			log("load ad 当前config配置不存在，正在请求config配置....");
			GMMediationAdSdk.registerConfigCallback(configCallback);
		}

		// True only means the request started; the outcome arrives later through the load
		// callbacks.
		return true;
	}

	private void loadAd(){
		// Resets the flag so a stale success can't mark this new load as ready, and records the
		// start time for the elapsed-ms log on success.
		isLoadSuccess = false;
		mTime = System.currentTimeMillis();
		// ctx must be an Activity, since the cast throws otherwise; the same cast recurs in each
		// callback and in startShowAd.
		mInterstitialAd = new GMInterstitialAd((Activity) ctx, pid);
		mInterstitialAd.loadAd(getAdSlot(), new GMInterstitialAdLoadCallback() {
			@Override
			public void onInterstitialLoadFail(AdError adError) {
				// Results that arrive after the activity is gone or finishing are dropped without
				// notifying.
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				isLoadSuccess=false;

				String msg="paramInt : " + adError.code + " paramString : " + adError.message;
				log(" 请求失败 msg : "+msg);
				notifyRequestAdFail(msg);
			}

			@Override
			public void onInterstitialLoad() {
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					return;
				}
				// 请求成功

				log(" 请求成功 : "+(System.currentTimeMillis() - mTime));
				isLoadSuccess = true;
				notifyRequestAdSuccess();
			}
		});
	}

	private GMAdSlotInterstitial getAdSlot() {
		// 正方形图片尺寸：屏幕宽度减去50px，再转换为dp
		int screenWidth = BaseActivityHelper.getScreenWidth(ctx) - 50;
		int imgwith = screenWidth;
		int imgHeight = screenWidth;
		int expressViewWidth = CommonUtil.px2dip(UserApp.curApp(), imgwith);
		int expressViewHeight = CommonUtil.px2dip(UserApp.curApp(), imgHeight);
		// 创建插页广告请求参数AdSlot
		GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
				.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
				.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
				.setImageAdSize(expressViewWidth, expressViewHeight)
				.setVolume(0.5f) // 插屏广告的声音大小
				.build();

		return adSlot;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}

		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// All three checks are needed: isReady comes from the SDK, and isLoadSuccess
				// confirms this adapter's own load callback succeeded.
				if (mInterstitialAd != null && mInterstitialAd.isReady() && isLoadSuccess){
					mInterstitialAd.setAdInterstitialListener(interstitialListener);
					mInterstitialAd.showAd((Activity) ctx);
				}
			}
		});
	}

	@Override
	public boolean isLoaded() {
		return (mInterstitialAd != null) && mInterstitialAd.isReady() && isLoadSuccess;
	}

	@Override
	public void onFinishClearCache() {
		isLoadSuccess = false;
		if (interstitialListener != null){
			interstitialListener = null;
		}

		// Unregistering stops a late config load from calling loadAd after teardown.
		GMMediationAdSdk.unregisterConfigCallback(configCallback);

		if (mInterstitialAd != null){
			mInterstitialAd.destroy();
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
		@Override
		public void configLoad() {
			// 在config 回调中加载广告
			log("load ad 在config 回调中加载广告 ");
			loadAd();
		}
	};

	GMInterstitialAdListener interstitialListener = new GMInterstitialAdListener() {

		@Override
		public void onInterstitialShow() {
			log(" 展示广告");

			String ecpm=null;
			if (mInterstitialAd!=null&&mInterstitialAd.getShowEcpm()!=null) {
				// The pre-eCPM value is parsed and divided by 100, e.g. 250 becomes 2.5 before
				// formatting; ecpm stays null when the SDK reports none.
				double ecpmTmp=AdEcpmUtil.parseEcpm(mInterstitialAd.getShowEcpm().getPreEcpm())/100.0;
				ecpm= AdEcpmUtil.formatEcpm(ecpmTmp);
			}
			notifyShowAd(ecpm);
		}

		@Override
		public void onInterstitialShowFail(@NonNull AdError adError) {
			log(" onInterstitialShowFail");
			// A failed show is also reported as a close, so the caller's show flow still ends.
			notifyShowAdError(0, "onInterstitialShowFail");
			notifyCloseAd();
		}

		@Override
		public void onInterstitialClosed() {
			log(" 关闭广告");
			notifyCloseAd();
		}

		@Override
		public void onInterstitialAdClick() {
			log(" 点击广告");
			notifyClickAd();
		}

		@Override
		public void onAdOpened() {
			log(" onAdOpened");
		}

		@Override
		public void onAdLeftApplication() {
			log(" onAdLeftApplication");
		}
	};

	private void log(String msg) {
		// TAG is rebuilt from platId on each call, so logs use the configured platform id rather
		// than the fixed 729.
		TAG=adPlatConfig.platId+"------TTJH Inters ";
		LogUtil.LogDByDebug(TAG + msg);
	}

	@Override
	public boolean reLoadByConfigChang() {
		// Always true, regardless of the config change.
		return true;
	}
}
