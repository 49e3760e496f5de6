/*
 * Base class for ad platform adapters. It holds a unit's bid and platform config and runs a
 * one-shot request timeout. It turns lifecycle stages (request, success, show, click, video
 * complete, errors) into server reports, analytics events and persisted milestone counters.
 * Subclasses call the protected report methods at each stage. Four boolean gates link those stages
 * so each error, click and completion is sent once per cycle: a request arms the request error,
 * success arms the show error, a show arms click and completion, and startTimer clears all four.
 * reSetConfig must run before any report, because every report reads adzConfig and adPlatConfig.
 */
package com.jh.ad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.manager.AppInfoManager;
import com.jh.report.ReportHelper;
import com.jh.utils.LogUtil;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.onlinetime.DBTOnlineTimeAgent;
import com.weltaria.common.utils.AdEcpmUtil;
import com.wedobest.common.statistic.CustomEventAgent;
import com.wedobest.common.statistic.SecondaryStatisticAgent;
import com.wedobest.common.statistic.StatisticAgent;
import com.wedobest.common.statistic.StatisticConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class BaseAdAdapter {

	public static int STATE_START = 0;
	public static int STATE_SUCCESS = 1;
	public static int STATE_FAIL = 2;
	public static int STATE_REQUEST = 3;

	public static int FIRST_START = -1;

	public int getReqOutTime() {
		return reqOutTime;
	}

	public void setReqOutTime(int reqOutTime) {
		this.reqOutTime = reqOutTime;
	}

	public int getShowOutTime() {
		return showOutTime;
	}
	
	public void onShowDelay(){	
	}
	
	/**
	 * Returns the larger of the subclass's custom timeout and the configured rotaTimeout. The base
	 * custom value is 0, so a config of 5000 gives 5000 unless a subclass returns more.
	 */
	public int getRotaTimeOut() {
		int costomOutTime = getCostomSkipOutTime();
		if(costomOutTime > adPlatConfig.rotaTimeout){
			return costomOutTime;
		}
		return adPlatConfig.rotaTimeout;
	}
	
	/**
	 * 自定义轮播超时时间
	 * 
	 * @return
	 */
	public int getCostomSkipOutTime() {
		return 0;
	}
	
	/**
	 * Set only by the timeout task in startTimer, after the failure has been notified; nothing in
	 * this class clears it again.
	 */
	protected boolean isTimeOut = false;

	protected BidConfig adzConfig; // 平台单元
	protected AdPlatConfig adPlatConfig; // 平台单元配置信息

	public static final int ADPLAT_ID = 0; // 广告平台ID

	protected Context ctx;

	protected boolean canReportClick = false; // 是否可以上报点击数据
	protected boolean canReportVideoCompleted = false;// 是否可以上报激励视频播放完成
	protected boolean canReportRequestError = false;
	protected boolean canReportShowError = false;

	/**
	 * Default delay in milliseconds used by the no-argument startTimer.
	 */
	protected int reqOutTime = 2000; // 请求超时时长
	protected ScheduledExecutorService reqTimeListenerTimer; // 请求超时计时器
	protected boolean canReportData = true;
	protected int showOutTime = 4000; // 多久没有展示就报失败 单位毫秒
	
	/** 广告状态标识符 */
	protected int mState = -1;

	/**
	 * 设置个新的配置
	 * 
	 * @param adzConfig
	 * @param adPlatConfig
	 */
	public void reSetConfig(BidConfig adzConfig, AdPlatConfig adPlatConfig) {
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
	}

	/**
	 * 获取广告平台id
	 * 
	 * @return
	 */
	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	/**
	 * 广告平台id+优先级+权重 组合构成一个排序用的double值
	 * 
	 * @return
	 */
	public double getAdPriorityPercent() {
		// Priority plus percent is scaled by 100 and the platform id adds a tiny fraction to break
		// ties. For example, priority 2, percent 0.3 and platId 108 give 230.000108.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100.0 + adPlatConfig.platId / 1000000.0;
	}

	/**
	 * 获取广告优先级
	 * 
	 * @return
	 */
	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	/**
	 * 获取广告权重
	 * 
	 * @return
	 */
	public double getAdPercent() {
		return adPlatConfig.percent;
	}

	/** 获取广告组ID */
	public int getAdGroupId() {
		return adPlatConfig.groupId;
	}
	
	public Double getShowNumPercent(){
		return 0d;
	}

	/** 获取广告当前状态 */
	public int getState() {
		return mState;
	}

	/** 广告状态 -> 请求中 */
	public boolean getStateRequest() {
		return mState == STATE_REQUEST;
	}

	/** 广告状态 -> 请求成功 */
	public boolean getStateSuccess() {
		return mState == STATE_SUCCESS;
	}

	/**
	 * 获取广告价格
	 * 
	 * @return
	 */
	public Double getAdPrice() {
		return adPlatConfig.price;
	}

	/**
	 * 是否是缓存广告 true都缓存 false 都不缓存
	 */
	public boolean isCacheRequest() {
		return true;
	}

	/**
	 * 用于是否缓存过的标记判断
	 * 
	 * @return true就是进行缓存过的
	 */
	public boolean isLoaded() {
		return false;
	}

	/**
	 * 开始广告倒计时，超时后上报并回调请求失败
	 * 
	 * @param millisFuture
	 */
	public void startTimer(int millisFuture) {
		// A negative delay leaves the report gates and any running timer untouched.
		if (millisFuture < 0) {
			LogUtil.LogE("startTimer time < 0");
			return;
		}
		// Clears all four report gates, so errors, clicks and completions left over from an
		// earlier cycle are not reported until the matching stage arms them again.
		canReportClick = false;
		canReportVideoCompleted = false;
		canReportRequestError = false;
		canReportShowError = false;

		// Keeps one pending timeout per adapter: the earlier executor is shut down, which cancels
		// its task, before a new one is created.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer = null;
		}
		reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
		// Runs once on the executor's thread, not the caller's. The order is server timeout
		// report, subclass failure callback, the isTimeOut flag, then the requestTimeOut hook.
		reqTimeListenerTimer.schedule(new Runnable() {

			@Override
			public void run() {
				reportTimeOutFail();
				notifyRequestAdFail("requestTimeOut");
				isTimeOut = true;
				requestTimeOut();
			}
		}, millisFuture, TimeUnit.MILLISECONDS);
	}

	/**
	 * 超时服务开始
	 */
	public void startTimer() {
		LogUtil.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : " + reqOutTime);
		startTimer(reqOutTime);
	}

	/**
	 * 停止定时服务的
	 */
	public void stopTimer() {
		// Cancels the pending timeout. If a request settles in time and this is not called, the
		// task still fires and reports a failure.
		if (reqTimeListenerTimer != null) {
			reqTimeListenerTimer.shutdownNow();
			reqTimeListenerTimer = null;
		}
	}

	public void startShowAd() {
		
	}
	
	/**
	 * 暂停、恢复、销毁activity的时候调用以上方法
	 */
	public abstract void onPause();

	public abstract void onResume();

	public abstract void finish();
	
	/**
	 * 取消加载 - 超时不加载时
	 */
	public void stopLoad(){
		
	}


	/**
	 * 用于处理后台返回的带处理的操作
	 * 
	 * @param adPlatId
	 * @return
	 */
	public abstract boolean handle(int adPlatId);

	public abstract void notifyClickAd();

	public abstract void notifyRequestAdFail(String error);

	public abstract void notifyRequestAdSuccess();

	public abstract void notifyShowAd();

	public abstract void notifyShowAdError(int code, String error);

	/**
	 * 返回键回调
	 */
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 复制适配器，失败时返回null
	 */
	@SuppressWarnings("finally")
	@Override
	public Object clone() {
		// Object.clone makes a shallow copy, so the configs, listener, timer and winPriceMap are
		// shared between the copy and this adapter.
		BaseAdAdapter o = null;
		try {
			o = (BaseAdAdapter) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		} finally {
			return o;
		}
	}

	/**
	 * 超时时候的回调
	 */
	public abstract void requestTimeOut();

	/**
	 * 返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@SuppressWarnings("static-access")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	// =============================================================================================================

	/**
	 * 上报自家服务端
	 */
	private void reportSever(String param) {
		ReportHelper.getInstance().reportSever(param);
	}

	/**
	 * 获取平台信息
	 * 
	 * @return
	 */
	private String getReportParam() {
		// Base query string built from the unit type, platform id and unit id. It throws
		// NullPointerException if reSetConfig has not supplied both configs.
		return ReportHelper.getInstance().getParam(adzConfig.adzType, adPlatConfig.platId, adzConfig.adzId);
	}

	public static final boolean IS_DBT_API = false;
	
	/**
	 * Indexed by the cur argument of adsOnNewEvent and adsOnNewEventError: 0 request, 1 success, 2
	 * show, 3 click, 4 show timeout, 5 video complete, 6 request error, 7 show error.
	 */
	private String[] dbt_ad_event = {"dbt_ad_request","dbt_ad_success","dbt_ad_show","dbt_ad_click","dbt_ad_showTimeOut","dbt_ad_videoComplete","dbt_ad_requestError","dbt_ad_showError"};
	
	/**
	 * Indexed by adzConfig.adzUnionType, so that value must be 0 or 1 whenever an event is built.
	 */
	private String[] jhsdk_key = {"dbt","admob"};
	
	/**
	 * 开始请求
	 */
	protected void reportRequestAd() {
			// Arms a single request-error report for this cycle. The adsOnNewEvent(0) call sends
			// no analytics event, because only indices 2 to 5 are sent.
			canReportRequestError = true;
			reportSever(getReportParam() + "&upType=1");
			adsOnNewEvent(0);
	}

	/**
	 * 请求失败
	 */
	protected void reportRequestAdFail(String error) {
		// The listener hears of every failure, even when the analytics event below is suppressed
		// because no request was reported or an error was already sent.
		if (mReaAdListener != null) {
			mReaAdListener.ReqCallBack(false);
		}
		if(!canReportRequestError){
			return;
		}
		canReportRequestError = false;
		adsOnNewEventError(6,0,error);
	}

	/**
	 * 请求成功
	 */
	protected void reportRequestAdScucess() {
		// Arms a single show-error report. Success analytics go through reportRequest, whose
		// adsOnNewEvent(1) sends nothing.
		canReportShowError = true;
		if (mReaAdListener != null) {
			mReaAdListener.ReqCallBack(true);
		}
		if (canReportData) {
			reportRequest();
		}
	}

	/**
	 * 显示
	 */
	protected void reportShowAd() {
		reportShowAd(null);
	}
	protected void reportShowAd(String showData) {
		// The listener is told of the show before the canReportData check, so it hears of shows
		// even when reporting is off.
		if (mReaAdListener != null) {
			mReaAdListener.ShowCallBack();
		}
		if (canReportData) {
			reportShow(showData);
		}
	}

	/**
	 * 显示错误
	 */
	protected void reportShowAdError(int code,String error) {
		// Sends at most one show-error event per successful request.
		if(!canReportShowError){
			return;
		}
		canReportShowError = false;
		if (canReportData) {
			adsOnNewEventError(7,code,error);
		}
	}

	/**
	 * 获取bannerclick pos
	 * 
	 * @return
	 */
	public String getBannerClickPos() {
		return "";
	}

	/**
	 * 点击
	 */
	protected void reportClickAd() {
		// A click with no show since the gate was last cleared is logged as a repeat click
		// (reClick=1). It then skips the listener and the server report.
		if(!canReportClick){
			adsOnNewEvent(3,1);
			return;
		}
		if (mReaAdListener != null) {
			mReaAdListener.ClickCallBack();
		}
		if (canReportData) {
			reportClick();
		}
	}

	/**
	 * 视频播放完成
	 */
	protected void reportVideoCompletedAd() {
		// The same gate is checked again and cleared inside reportVideoComplete, so only the first
		// completion after a show is reported.
		if(!canReportVideoCompleted){
			return;
		}
		if (canReportData) {
			reportVideoComplete();
		}
	}

	/**
	 * 广告回调
	 */
	public interface AdStateCallback {

		void ReqCallBack(Boolean isSuccess);

		void ShowCallBack();

		void ClickCallBack();
	}

	/**
	 * The listener is optional; each callback site checks it for null.
	 */
	public void setReaAdListener(AdStateCallback callback) {
		mReaAdListener = callback;
	}

	private AdStateCallback mReaAdListener;

	/**
	 * Extra key/value pairs appended to the show report. setWinMap replaces the map by reference,
	 * and the map must not be null when a show is reported.
	 */
	HashMap<String, String> winPriceMap = new HashMap<>();
	public void setWinMap(HashMap<String, String> map) {
		LogUtil.LogD("setWinMap winPriceMap : " + map);
		this.winPriceMap = map;
	}
	
	private String getWinMapParem(){
		// Builds "&k=v" for each entry in HashMap iteration order, so {a=1, b=2} gives "&a=1&b=2";
		// an empty map gives "".
		String param = "";
		Iterator<Map.Entry<String, String>> iterator = winPriceMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			param = param + "&" + entry.getKey() + "=" + entry.getValue();
		}
		LogUtil.LogD("getWinMapParem param : " + param);
		return param;
	}
	
	private void clearWinMap(){
		winPriceMap.clear();
	}
	
	/**服务器上报
	 *************************************************************************************************************************/
	/**
	 * 请求意图上报
	 */
	protected void reportRequest() {
			// Sends the server request report plus adsOnNewEvent(1), which sends no analytics
			// event.
			reportSever(getReportParam() + "&upType=2");
			adsOnNewEvent(1);
	}

	/**
	 * 展示
	 */
	protected void reportShow() {
		reportShow(null);
	}
	
	protected void reportShow(String showData) {
		// A show arms one click report and one video-completion report for the ad that was just
		// shown.
		canReportClick = true;
		canReportVideoCompleted = true;
		
		String adinfoWinParam = getWinMapParem();
			String param = getReportParam() + ReportHelper.getInstance().getGameParam()+ "&upType=3" + adinfoWinParam;
			LogUtil.LogD("reportShow 展示 param : " + param);
			reportSever(param);
		// Interstitial shows also bump the lifetime show milestone and the per-platform first-show
		// counter.
		if(adzConfig.adzType == 1){ // 插屏
			handleAdsLevel(UserApp.curApp(), "inters_show_level");
			handleAdsHeightLevel();
		}
		// Video and interstitial shows are counted again by price tier.
		if(adzConfig.adzType == 4 || adzConfig.adzType == 1){ // 视频或插屏
			handleAdsPlusLevel(showData);
		}
		// Banner shows skip the analytics event when statistics reporting is disabled; the server
		// report above is sent either way.
		if(adzConfig.adzType == 0 && !StatisticConfig.getInstance().isReportEnabled()){ // banner
			return;
		}
		adsOnNewEvent(2);
	}

	/**
	 * 点击
	 */
	protected void reportClick() {
		// Duplicate or early clicks become a repeat-click event and nothing else.
		if(!canReportClick){
			adsOnNewEvent(3,1);
			return;
		}
		// Cleared here, so only the first click after each show reaches the server.
		canReportClick = false;
		String pos = "";
		
		// Only banners append a click position, taken from the subclass's getBannerClickPos.
		if(adzConfig.adzType == 0){ // banner
			pos = "&pos=" + getBannerClickPos();
		}
		
		LogUtil.LogD("reportClickAd clickPos : " + pos);	
			String param = getReportParam() + ReportHelper.getInstance().getGameParam() + "&upType=4" + pos;
			LogUtil.LogD("reportClickAd param : " + param);
			reportSever(param);
			adsOnNewEvent(3);
			
		if(adzConfig.adzType == 1){ // 插屏
			handleAdsLevel(UserApp.curApp(), "inters_click_level");
		}
	}

	/** 视频播放完成 */
	protected void reportVideoComplete() {
		// Completion is reported once per show, because the gate set in reportShow is cleared just
		// below.
		if (!canReportVideoCompleted) {
			return;
		}
		canReportVideoCompleted = false;

		String completeType = "&upType=16";
		
			String param = getReportParam() + ReportHelper.getInstance().getGameParam() + completeType;
			LogUtil.LogD("reportVideoComplete CompleteType : " + completeType);
			reportSever(param);
			adsOnNewEvent(5);
		
		// Video units count completions under the video_click_level milestone key.
		if(adzConfig.adzType == 4){ // 视频
			handleAdsLevel(UserApp.curApp(), "video_click_level");
		}
	}

	/** 超时 */
	public void reportTimeOutFail() {
			// A timeout goes to the server only, with no gate or analytics event.
			reportSever(getReportParam() + "&upType=10");
	}

	/** 插屏关闭时间 */
	protected void reportIntersClose(int time) {
			reportSever(getReportParam() + "&upType=13" + "&itstCloseTime="+time);
	}

	
	/**bidder 相关上报*****************/
	/** 请求 */
	public void reportBidPriceRequest() {
		
		// Bid reports go only to the server and touch no gates, listener or analytics events.
		String param = getReportParam()
				+ "&upType=17";
		LogUtil.LogDByDebug(adzConfig.adzType + "--- bidder出价请求 17 param : ");

		reportSever(param);

	}
	
	/** 请求成功*/
	public void reportBidPriceRequestSuccess() {
		
		String param = getReportParam()
				+ "&upType=18";
		LogUtil.LogDByDebug(adzConfig.adzType + "--- bidder出价成功 18 param : ");

		reportSever(param);

	}
	/** 请求失败
	 * 
	 */
	public void reportBidPriceRequestFail(String error) {
		
		String param = getReportParam()
				+ "&upType=19"
				+ "&priceError=" + error;
		LogUtil.LogDByDebug(adzConfig.adzType + "--- bidder出价失败 19 param : ");
		
		reportSever(param);
		
	}
	/**
	 * 胜出上报
	 */
	public void reportBidPriceHeigh() {
			String param = getReportParam() + "&upType=15";
			LogUtil.LogDByDebug(adzConfig.adzType + "--- bidder出价胜出 15 param : ");
			reportSever(param);
	}

	public void resetBidShowNumCount() {
	}
	
	/**
	 * Treats the event as a first click (reClick=0) when cur is 3.
	 */
	public void adsOnNewEvent(int cur){
		adsOnNewEvent(cur, 0);
	}
	
	public void adsOnNewEvent(int cur,int reClick){
		// Only the show, click, show-timeout and video-complete indices send an event; indices 0
		// and 1 are ignored.
		if(cur == 2 || cur == 3 || cur == 4 || cur ==5){
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
			param.put("appId", AppInfoManager.getInstance().appId);
			param.put("adzId", adzConfig.adzId);
			param.put("platId", adPlatConfig.platId);
			param.put("adzCode", adzConfig.adzCode);
			if(cur == 3){
				param.put("reClick", reClick);
			}
			// Base parameters are added last, so any key they share with the entries above
			// overwrites them.
			param.putAll(StatisticConfig.getInstance().getBaseParem());
			BaseActivityHelper.onNewEvent(dbt_ad_event[cur], param, new int[]{1, 4});	
		}
	}
	
	public void adsOnNewEventError(int cur,int code,String message){
		// Request errors are dropped when statistics reporting is disabled; show errors are not
		// checked here.
		if(cur == 6){
			if(!StatisticConfig.getInstance().isReportEnabled()){
				return;
			}
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
		param.put("appId", AppInfoManager.getInstance().appId);
		param.put("adzId", adzConfig.adzId);
		param.put("platId", adPlatConfig.platId);
		param.put("adzCode", adzConfig.adzCode);
		param.put("adzErrorCode", code);
		param.put("adzErrorMsg", message);
		param.putAll(StatisticConfig.getInstance().getBaseParem());
		BaseActivityHelper.onNewEvent(dbt_ad_event[cur], param, new int[]{1, 4});
	}
	
	/**
	 * Counts and levels are paired by index, so count 1 maps to level 1 and count 1000 maps to
	 * level 10.
	 */
	private static final int[] ads_clcik_nums = {1,3,5,10,20,50,100,200,500,1000},
		ads_clcik_levels = {1,2,3,4,5,6,7,8,9,10};
	
	private void handleAdsLevel(Context mContext, String key){
		// Lifetime counter per key in shared preferences, incremented on every call. An event
		// fires only when the new count equals a threshold: the 10th call gives level 4, and
		// counts past 1000 fire nothing more.
		int num = UserApp.curApp().getSharePrefParamIntValue(key, 0);
		num ++;
		UserApp.curApp().setSharePrefParamIntValue(key, num);
		for (int i = 0; i < ads_clcik_nums.length; i++) {
			if(num==ads_clcik_nums[i]){
				onEventByAdsClickNum(mContext, key, ads_clcik_levels[i]);
				break;
			}
		}
	}
	
	private static void onEventByAdsClickNum(Context context, String eventName, int level){
		LogUtil.LogD( "onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + eventName +
				"，等级：" + level);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("level", level);
		CustomEventAgent.onEvent(eventName, param, new int[]{1});
		String label = eventName + "_" + level;
		StatisticAgent.onEvent(label);
		SecondaryStatisticAgent.onEvent(label);
	}
	
	private static final int[] first_ads_show_nums = {1, 3, 5, 7, 9, 11, 13, 15, 20, 25, 30, 40, 50},
	first_ads_show_levels = {1,2,3,4,5,6,7,8,9,10,11,12,13};
	
	private void handleAdsHeightLevel(){
		// Runs only when the online parameter lists this platform id between ampersands. For
		// example, platId 205 matches "&108&205&" but not a list where 205 lacks an ampersand on
		// either side.
		String levels = BaseActivityHelper.getOnlineConfigParams("first_ads_inters_show");
		if(TextUtils.isEmpty(levels)){
			return;
		}
		if(!levels.contains("&" + String.valueOf(adPlatConfig.platId) + "&")){
			return;
		}
		String key = "first_ads_inters_show_level";
		int num = UserApp.curApp().getSharePrefParamIntValue(key, 0);
		num ++;
		UserApp.curApp().setSharePrefParamIntValue(key, num);
		// Thresholds run up to 50; for example, the 20th counted show sits at index 8 and sends
		// level 9.
		for (int i = 0; i < first_ads_show_nums.length; i++) {
			if(num==first_ads_show_nums[i]){
				String label = "first_ads_inters_show_level";
				LogUtil.LogD("label : " + label + " —— " + first_ads_show_levels[i]);
				StatisticAgent.onEventLevel(UserApp.curApp(), label, first_ads_show_levels[i]);
				break;
			}
		}
	}
	
	private static final int[] plus_ads_show_nums = {1,3,5,10,20};
	private static final int[] plus_ads_show_levels = {
		1,2,3,4,5,
		6,7,8,9,10,
		11,12,13,14,15,
		16,17,18,19,20,
	};
	
	private void handleAdsPlusLevel(String showData){
		// The config price is scaled by rate and 1000, so price 0.05 and rate 2 give 100. A
		// non-zero price parsed from showData takes precedence over it.
		double conifDoublePrice = adPlatConfig.price * adPlatConfig.rate * 1000d ;
		LogUtil.LogD(" adzType : " + adzConfig.adzType + " configPrice : " + conifDoublePrice);
		double showDoublePrice = AdEcpmUtil.getEcpmPrice(showData);
		LogUtil.LogD(" showPrice : " + showDoublePrice);
		double safePrice =  showDoublePrice != 0 ? showDoublePrice : conifDoublePrice;
		if(adzConfig.adzType == 1){ // 插屏
			handleInterPlus(safePrice);
		}else if(adzConfig.adzType == 4){ // 视频
			handleVideoPlus(safePrice);
		}
	}
	
	private void handleVideoPlus(double priceValue){
		// Tiers are cumulative: a price of 120 counts tiers 0, 1 and 2 on each show, but not tier
		// 3.
		if(priceValue >= 79){
			handleAdsPlusAfLevel("video_show_plus_level", 0);
		}
		if(priceValue >= 99){
			handleAdsPlusAfLevel("video_show_plus_level", 1);
		}
		if(priceValue >= 119){
			handleAdsPlusAfLevel("video_show_plus_level", 2);
		}
		if(priceValue >= 139){
			handleAdsPlusAfLevel("video_show_plus_level", 3);
		}
	}
	
	private void handleInterPlus(double priceValue){
		// A price of 50 counts tiers 0, 1 and 2 and checks play time for tiers 1 and 2.
		if(priceValue >= 29){	
			handleAdsPlusAfLevel("inters_show_plus_level", 0);
		}
		if(priceValue >= 39){
			handleAdsPlusAfLevel("inters_show_plus_level", 1);
			handleAdsPlusTime(1);
		}
		if(priceValue >= 49){
			handleAdsPlusAfLevel("inters_show_plus_level", 2);
			handleAdsPlusTime(2);
		}
		if(priceValue >= 59){
			handleAdsPlusAfLevel("inters_show_plus_level", 3);
		}
	}
	
	private void handleAdsPlusAfLevel(String plusName,int index){
		// Each tier has its own counter key, such as "inters_show_plus_level2".
		String key = plusName + index;
		int num = UserApp.curApp().getSharePrefParamIntValue(key, 0);
		num ++;
		UserApp.curApp().setSharePrefParamIntValue(plusName + index, num);
		// A count matched at index i gives level i + index*5 + 1. For example, tier 2 on its 10th
		// show has i=3 and sends level 14, and tier 3 on its 20th show reaches level 20.
		for (int i = 0; i < plus_ads_show_nums.length; i++) {
			if(num == plus_ads_show_nums[i]){
				String label = plusName;
				// 每个价格档位占5个等级
				LogUtil.LogD("label : " + label + " —— " + plus_ads_show_levels[i + index * 5]);
				StatisticAgent.onEventLevel(UserApp.curApp(), label, plus_ads_show_levels[i + index * 5]);
				break;
			}
		}
	}
	
	private void handleAdsPlusTime(int index){
		String key = "inters_show_plus_level" + index;
		// Reads the counter that handleAdsPlusAfLevel has just incremented, so this acts only on
		// the first show counted in that tier.
		int num = UserApp.curApp().getSharePrefParamIntValue(key, 0);
		if(num !=1 ){
			return;
		}
		int playtime = 0;
		try {
			// A missing or unparseable play time leaves 0, which triggers neither event.
			playtime = Integer.parseInt(DBTOnlineTimeAgent.instance().getLiveTimeSp());
		} catch (Exception e) {
			LogUtil.LogDByDebug(" e : " + e.getMessage());
		}
		LogUtil.LogDByDebug(" playtime : " + playtime);
		// Tier 1 needs a play time above 900 and tier 2 a play time above 1800.
		if(playtime > 15 * 60 && index == 1){
			StatisticAgent.onEvent("T4_inters_show_plus_level_6");
		}else if(playtime > 30 * 60 && index == 2){
			StatisticAgent.onEvent("T6_inters_show_plus_level_11");
		}
	}
	
	public void reportVSplashRequest(){
		// Uses the same upType as the normal request report with isVSplash=1 added. Like the show
		// and click variants below, it skips the gates, listener and analytics events.
		String param = getReportParam()
				+ "&upType=2"
				+ "&isVSplash=1";
		LogUtil.LogD("reportVSplashRequest param : " + param);
		reportSever(param);
	}
	
	public void reportVSplashShow(){
		String param = getReportParam()
				+ "&upType=3"
				+ "&isVSplash=1";
		LogUtil.LogD("reportVSplashShow param : " + param);
		reportSever(param);
	}
	
	public void reportVSplashClick(){
		String param = getReportParam()
				+ "&upType=4"
				+ "&isVSplash=1";
		LogUtil.LogD("reportVSplashClick param : " + param);
		reportSever(param);
	}

}
