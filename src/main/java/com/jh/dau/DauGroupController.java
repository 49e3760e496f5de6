/*
 * Runs a grouped waterfall of ad adapters alongside a bidding path and decides which one to show.
 * load() syncs adapters with the current config, then requestAdaptersByGroup walks group ids
 * upward from 1, starting the adapters of one group at a time. Adapter callbacks and a per-group
 * timer re-enter checkRequestComplete, which either ends the round or moves to the next group.
 * Loaded adapters collect in loadAdapters by priority, selectSuccessShowAd weighs the best one
 * against the bid to set AdState, and show() plays the winner. All scheduling goes through
 * mHandler, so init must run before load, on a thread with a Looper.
 */
package com.jh.dau;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jh.config.AdPlatConfig;
import com.jh.utils.LogUtil;
import com.jh.ad.BaseAdAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class DauGroupController extends BaseAdController{

    String logTag = "DAUGroupController";


    @Override
    public void init(Context context) {
        super.init(context);
        initAd(context);
    }

    private void initAd(Context context) {
        // Config times are in seconds and become milliseconds here, e.g. reqOutTime 120 gives
        // 120000.
        totalTimeout = new Double(config.reqOutTime * 1000).intValue();
        skipTimeout = new Double(config.skipOutTime * 1000).intValue();
        // Both timeouts fall back together when either is under its floor, so skip 20 s with total
        // 200 s becomes 60 s and 300 s.
        if (skipTimeout < 30 * 1000 || totalTimeout < 100 * 1000) {
            skipTimeout = 60 * 1000;
            totalTimeout = 300 * 1000;
        }
        requestInterval = new Double(config.reqInterTime * 1000).intValue();
        // Retries are never scheduled closer than 5 s apart.
        if (requestInterval < 5 * 1000) {
            requestInterval = 5 * 1000;
        }
        // new Handler() binds to the calling thread's Looper, so every runnable below runs on that
        // thread.
        mHandler = new Handler();
    }

    /**
     * Loaded adapters that are not showing, keyed by getAdPriorityPercent; ascending key order
     * makes the first key the top candidate in selectAdapter. One key holds one adapter, so equal
     * priority values cannot both be kept.
     */
    TreeMap<Double, BaseAdAdapter> loadAdapters = new TreeMap<>();
    /**
     * Every configured adapter by platform id, kept in step with config by setRequestAdAdapter.
     */
    HashMap<Integer, BaseAdAdapter> platIdAdapters = new HashMap<>();

    /**
     * Set in startShow and cleared in onAdClosed; this adapter is never re-requested and never
     * counted as loaded while set.
     */
    BaseAdAdapter showAdapter;
    /**
     * Adapters of the group now being requested; cleared whenever a round ends.
     */
    ConcurrentHashMap<Integer, BaseAdAdapter> groupAdapters = new ConcurrentHashMap<>();
    int skipTimeout;//请求否超时
    int totalTimeout;//总请求超时
    long requestStartTime;
    int requestInterval;//请求间隔
    /**
     * false while a round is running; load, DelayRequestAdRunnable and reportPlatformRequest start
     * a round only while it is true.
     */
    boolean isCompleteRequest = true;//当前轮是否已经请求完成

    int firstRequestDelay = 3000;
    int currentGroupId = 1;

    int bidWaitTimeout =4000;

    public void load() {
        setRequestAdAdapter();

        // A round starts only when nothing is ready and no round is running, so repeated load
        // calls don't overlap rounds.
        if (!isLoaded() && isCompleteRequest) {
            requestAdaptersByGroup(1);
        }
    }

    public Handler mHandler;

    /**
     * Starts a round without checking state; removing the pending delayed retry first keeps it
     * from starting a second round.
     */
    public Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log( "ReQuestAdRunnable");
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            requestAdaptersByGroup(1);
        }
    };

    public Runnable DelayRequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            log("DelayRequestAdRunnable isCompleteRequest : " + isCompleteRequest );
            // Conditions are re-read at run time because a load or another round may have happened
            // during the wait.
            if (!isWaterfallLoaded() && isCompleteRequest) {
                requestAdaptersByGroup(1);
            }
        }
    };

    private void setRequestAdAdapter() {

        List<AdPlatConfig> platConfigs = new ArrayList<>();
        // With no config the list stays empty, so stopOldPlatAdapter then stops and drops every
        // adapter.
        if(config != null) {
            platConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
        }

        // Removing dropped platforms before adding keeps loadAdapters free of adapters that no
        // longer exist.
        stopOldPlatAdapter(platConfigs);
        addNewPlatAdapter(platConfigs);
        setBidConifig();
    }

    public void requestAdaptersByGroup(int groupId) {

        // With no adapters only the bid request starts; isCompleteRequest is left untouched.
        if (platIdAdapters.size() < 1) {
            log("requestAdaptersByGroup 空轮转  ");
            setRequestBid();
            return;
        }

        currentGroupId = groupId;
        log("requestAdaptersByGroup groupId: " + groupId);

        // Group 1 opens the round and sets the clock that later groups are measured against.
        if (currentGroupId == 1) {
            requestStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
            setRequestBid();
        } else {
            long nowTime = System.currentTimeMillis();
            long time = nowTime - requestStartTime;
            log("requestAdaptersByGroup time : " + time);
            log("requestAdaptersByGroup iReqOutTime : " + totalTimeout);
            // E.g. with totalTimeout 300000, a group reached 310000 ms after group 1 abandons the
            // round and schedules a retry after requestInterval.
            if (time > totalTimeout) {
                log("requestAdaptersByGroup 总超时超时  ");
                reportReqOutAdFail();
                isCompleteRequest = true;
                DelayRequest();
                return;
            }
        }

        groupAdapters.clear();
        int startLoadAdapter = 0;
        int tempGroupId = 1;
        int currentGroupAdapter = 0;
        // tempGroupId ends as the highest group id present (at least 1), which tells a gap in
        // numbering apart from the end of the list.
        for (Map.Entry<Integer, BaseAdAdapter> entry : platIdAdapters.entrySet()) {
            int platId = entry.getKey();
            BaseAdAdapter dauAdapter = entry.getValue();
            if (dauAdapter.getAdGroupId() > tempGroupId) {
                tempGroupId = dauAdapter.getAdGroupId();
            }

            if (dauAdapter.getAdGroupId() == groupId) {
                currentGroupAdapter ++;
                groupAdapters.put(platId, dauAdapter);
                // Only idle adapters start; ones still requesting, already loaded or showing are
                // left as they are.
                if (!dauAdapter.getStateRequest() && !dauAdapter.getStateSuccess() && dauAdapter != showAdapter) {
                    log("requestAdaptersByGroup startload platid " + platId);
                    startLoadAdapter++;
                    dauAdapter.setReqOutTime(skipTimeout);
                    dauAdapter.handle(0);
                }
            }
        }

        if (startLoadAdapter > 0) {
            isCompleteRequest = false;
            log("requestAdaptersByGroup 开始请求组 : " + currentGroupId);
            // The timer fires 2 s after the adapters' own timeout, e.g. 62000 ms for 60000, and
            // forces the group to conclude.
            mHandler.postDelayed(TimeDownRunnable, skipTimeout + 2000);
        } else {
            if(currentGroupAdapter > 0){
                isCompleteRequest = false;
                // A single adapter overall that sits in the last group and cannot start ends the
                // round without advancing.
                if (tempGroupId == currentGroupId && platIdAdapters.size() == 1) {
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 仅有一个视频，且在播放中，不请求 ");
                    groupAdapters.clear();
                } else if (groupIsLoad()) {
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 本组存在成功，不请求 ");
                    groupAdapters.clear();
                } else {
                    log("requestAdaptersByGroup adapter正在播放，跳过 ");
                    // Each skipped group is one call deeper, including numbers with no adapters,
                    // so depth grows with the highest group id.
                    requestAdaptersByGroup(currentGroupId + 1);
                }
            }else{
                // A missing group id below the highest is a gap and is skipped; otherwise every
                // group has been tried.
                if(tempGroupId > currentGroupId){
                    isCompleteRequest = false;
                    log("requestAdaptersByGroup adapter无此group的适配器，跳过 ");
                    requestAdaptersByGroup(currentGroupId + 1);
                }else{
                    groupAdapters.clear();
                    isCompleteRequest = true;
                    log("requestAdaptersByGroup 全部轮转完 ");
                    reportRotaRequestAdFail();
                    DelayRequest();
                    // With groupAdapters empty this marks the round complete and selects only when
                    // nothing is showing.
                    checkRequestComplete();
                }

            }
        }
    }

    private boolean groupIsLoad() {

        boolean isLoadSuccess = false;
        for (Map.Entry<Integer, BaseAdAdapter> entry : groupAdapters.entrySet()) {
            int platId = entry.getKey();
            BaseAdAdapter dauAdapter = entry.getValue();
            log("groupIsLoad platid : " + platId);
            // The showing adapter is excluded, so a group whose only success is on screen is still
            // requested past.
            if (dauAdapter.getStateSuccess() && dauAdapter != showAdapter) {
                isLoadSuccess = true;
            }
        }

        return isLoadSuccess;
    }

    private void DelayRequest() {
        log("DelayRequest reqInterTime : " + requestInterval);
        // Removing before posting keeps at most one retry pending.
        mHandler.removeCallbacks(DelayRequestAdRunnable);
        mHandler.postDelayed(DelayRequestAdRunnable, requestInterval);
    }

    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            log("TimeDownRunnable group");
            // true makes the group conclude even while some adapters are still requesting.
            checkRequestComplete(true);
        }
    };

    public void checkRequestComplete() {
        checkRequestComplete(false);
    }

    private void checkRequestComplete(boolean isTimeDown) {

        if (isRequestComplete(isTimeDown)) {
            selectSuccessShowAd();
        }

    }

    private boolean isRequestComplete(boolean isTimeDown) {

        log("isRequestComplete mRequestGroupAdapters : " + groupAdapters);
        // Between rounds there is nothing to wait for; selection proceeds only when no ad is on
        // screen.
        if (groupAdapters != null && groupAdapters.size() == 0) {
            isCompleteRequest = true;
            log("isRequestComplete mShowAdapter : " + showAdapter);
            return showAdapter == null;
        }

        boolean isRequestGroupComplete = true;
        boolean isGroupComplete = false;
        int loadSuccessCount = 0;
        for (Map.Entry<Integer, BaseAdAdapter> entry : groupAdapters.entrySet()) {
            int platId = entry.getKey();
            BaseAdAdapter dauAdapter = entry.getValue();

            // The return value is true when a group member loaded and either nothing is showing or
            // it sits in a lower group id than the showing one; it is fixed before any advance
            // below.
            if (dauAdapter.getStateSuccess()) {
                if (showAdapter == null) {
                    isGroupComplete = true;
                } else {
                    log("isRequestComplete adapter getAdGroupId : " + dauAdapter.getAdGroupId());
                    log("isRequestComplete mShowAdapter getAdGroupId : " + showAdapter.getAdGroupId());
                    if (dauAdapter.getAdGroupId() < showAdapter.getAdGroupId()) {
                        isGroupComplete = true;
                    }
                }
            }

            if (dauAdapter != showAdapter && dauAdapter.getStateSuccess()) {
                log("getStateSuccess platid: " + platId);
                // The first adapter stored under a key keeps it here, unlike onAdLoaded, which
                // overwrites.
                if (!loadAdapters.containsKey(dauAdapter.getAdPriorityPercent())) {
                    log("getStateSuccess put : " + platId);
                    loadAdapters.put(dauAdapter.getAdPriorityPercent(), dauAdapter);
                }
                loadSuccessCount++;
            } else if (dauAdapter != showAdapter && dauAdapter.getStateRequest()) {
                log("getStateRequest platid: " + platId);
                isRequestGroupComplete = false;

            } else {
                log("getStateFail state: " + dauAdapter.getState() + " platid: " + platId);
            }
        }

        // Ends the group once nothing is still requesting, or on timeout; the timer is cancelled
        // either way.
        if (isRequestGroupComplete || isTimeDown) {
            mHandler.removeCallbacks(TimeDownRunnable);
            if (loadSuccessCount == 0) {
                log("本组请求0个，轮转请求下一组");
                // No success moves on; that call may start new adapters or end the round.
                requestAdaptersByGroup(currentGroupId + 1);
            } else {
                log("本组请求结束 loadAdapter : " + loadSuccessCount);
                groupAdapters.clear();
                isCompleteRequest = true;
            }
        }

        log("isRequestComplete isGroupComplete : " + isGroupComplete);

        return isGroupComplete;
    }

    private void addNewPlatAdapter(List<AdPlatConfig> platConfigs) {

        for (int i = 0; i < platConfigs.size(); i++) {
            AdPlatConfig adPlatConfig = platConfigs.get(i);

            // A platform without an adapter class is left out.
            Class<?> clazz = getAdapterClass(adPlatConfig.platId);
            if (clazz == null) {
                log("addNewPlatAdapter 无此适配器 : " + adPlatConfig.platId);
                continue;
            }

            // A known platform keeps its adapter instance, with its state, and only receives the
            // new config.
            if (platIdAdapters.containsKey(adPlatConfig.platId)) {
                BaseAdAdapter baseAdapter = platIdAdapters.get(adPlatConfig.platId);
                baseAdapter.reSetConfig(config,adPlatConfig);
                platIdAdapters.put(adPlatConfig.platId, baseAdapter);
            } else {
                BaseAdAdapter newAdapter = newDAUAdsdapter(clazz, adPlatConfig);
                if (newAdapter != null) {
                    platIdAdapters.put(adPlatConfig.platId, newAdapter);
                }
            }
        }
        log("addNewPlatAdapter mPlatIdAdapters : " + platIdAdapters);
    }

    /**
     * Returns null here, and the null check in addNewPlatAdapter then leaves the platform out, so
     * new adapters come only from an override.
     */
    public BaseAdAdapter newDAUAdsdapter(Class<?> clazz, AdPlatConfig adPlatConfig) {
        return null;
    }

    private void stopOldPlatAdapter(List<AdPlatConfig> platConfigs) {

        Iterator<Map.Entry<Integer, BaseAdAdapter>> iterator = platIdAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, BaseAdAdapter> entry = iterator.next();
            int platID = entry.getKey();

            boolean isHave = false;
            for (int i = 0; i < platConfigs.size(); i++) {
                if (platID == platConfigs.get(i).platId) {
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                BaseAdAdapter adapter = entry.getValue();
                // A platform absent from config is stopped before it leaves both maps.
                adapter.stopLoad();

                iterator.remove();
                // Only this adapter's own loaded entry goes, even if another adapter has the same key.
                loadAdapters.values().remove(adapter);
            }
        }
    }

    private void selectSuccessShowAd() {

        log(" selectSuccessShowAd isCompleteRequest : " + isCompleteRequest);
        log(" selectSuccessShowAd mLoadAdapters : " + loadAdapters);
        log(" selectSuccessShowAd isSuccessBid() : " + isSuccessBid() );
        // Selection waits for both the round and the bid; a later completion call runs it again.
        if(!isCompleteRequest || !isSuccessBid()){
            return;
        }
        BaseAdAdapter adapter = null;
        // With nothing loaded, price 0 and id -1 go to isBiddingWon.
        double price = 0;
        int id = -1;
        if (loadAdapters.size() > 0) {

            adapter = selectAdapter();
            price = adapter.getAdPrice();
            id = adapter.getAdPlatId();
        }

        if (isBiddingWon(price, id)) {

            // adapter may be null here when nothing loaded in the waterfall.
            AdState  = STATE_BIDDING_WIN;
            loadBid();
            setSelectAdapter(adapter);
        }else {
            AdState  = STATE_WATERFALL_WIN;
            if(adapter != null){
                // The losing-to-nobody waterfall adapter receives the price map from the
                // comparison.
                adapter.setWinMap(getWinPriceMap());
            }
        }

    }

    private BaseAdAdapter selectAdapter() {
        BaseAdAdapter selectAdapter = null;
        List<Double> loadedKeys = new ArrayList<>(loadAdapters.keySet());
        log("select keys : " + loadedKeys);
        if (loadedKeys.size() < 1) {
            return selectAdapter;
        }

        double key = loadedKeys.get(0);
        // Keys are grouped by hundreds: key 200 (remainder 0) or a lone key is taken directly;
        // keys 203, 207, 310 give band 2, so 203 and 207 compete on show percentage.
        int keyPrefix = (int) (key / 100);

        //本组优先级高
        if ((int) (key % 100) == 0 || loadedKeys.size() == 1) {
            selectAdapter = loadAdapters.get(key);
        } else {//同优先级，选择展示次数最少
            List<BaseAdAdapter> tempAdapters = new ArrayList<>();
            tempAdapters.add(loadAdapters.get(key));

            // Keys are sorted, so stopping at the first key outside the band collects the whole
            // band.
            for (int i = 1; i < loadedKeys.size(); i++) {
                if ((int) (loadedKeys.get(i) / 100) != keyPrefix) {
                    break;
                }
                tempAdapters.add(loadAdapters.get(loadedKeys.get(i)));
            }

            //选择展示次数最少
            selectAdapter = tempAdapters.get(0);
            log("0 showPercent : " + selectAdapter.getShowNumPercent());
            if (tempAdapters.size() > 1) {
                for (int i = 1; i < tempAdapters.size(); i++) {
                    log(i + " showPercent : " + tempAdapters.get(i).getShowNumPercent());
                    // Strict < keeps the lower key on a tie.
                    if (tempAdapters.get(i).getShowNumPercent() < selectAdapter.getShowNumPercent()) {
                        selectAdapter = tempAdapters.get(i);
                    }
                }
            }
        }

        return selectAdapter;
    }

    public void show(AdShowCallback callback) {

        log("show AdState : " + AdState);
        // If the bid ad isn't cached, nothing happens and the callback is not called.
        if (AdState == STATE_BIDDING_WIN) {

            if(isBidCachedAd()){
                callback.onAdSuccessShow();
                showBid();
            }

        } else if (AdState == STATE_WATERFALL_WIN) {
            if (loadAdapters.size() > 0) {
                BaseAdAdapter dauAdapter =  selectAdapter();
                log("show dauAdapter 111 : " +  dauAdapter.getAdPlatId());
                startShow(dauAdapter, callback);
            }
        } else {
            // Any other state, such as -1 from setDefaultAdState, falls back to the waterfall and
            // prices it from the adapter's own price.
            if (loadAdapters.size() > 0) {
                AdState  = STATE_WATERFALL_WIN;
                BaseAdAdapter dauAdapter =  selectAdapter();
                log("show dauAdapter 222 : " +  dauAdapter.getAdPlatId());
                dauAdapter.setWinMap(getDefaultPriceMap(dauAdapter.getAdPrice()));
                startShow(dauAdapter, callback);
            } else {
                log("show no ad ");
            }
        }

    }

    private void startShow(BaseAdAdapter dauAdapter, AdShowCallback listener) {

        // An adapter whose platform was dropped from config is discarded and the next one tried.
        if(!platIdAdapters.containsKey(dauAdapter.getAdPlatId())){
            showNext(dauAdapter, listener);
            return;
        }

        if (dauAdapter.isLoaded()) {
            showAdapter = dauAdapter;//赋值当前显示适配器
            listener.onAdSuccessShow();
            dauAdapter.startShowAd();
            log("startShow mLoadAdapters : " + loadAdapters);
            if (loadAdapters.containsValue(dauAdapter)) {
                removeLoadAdapters(dauAdapter);
            }
            log("startShow mLoadAdapters sizi : " + loadAdapters.size());
            // After the success callback, using up the last loaded entry also sends
            // onAdFailedToShow and notifyReceiveAdFailed.
            if (loadAdapters.size() < 1) {
                listener.onAdFailedToShow("视频全部播放完");
                notifyReceiveAdFailed("视频全部播放完");
            }
        } else {
            log("startShow show next ");
            // An adapter that lost its ad is asked to load again while the next candidate is
            // shown.
            dauAdapter.handle(0);
            showNext(dauAdapter,listener);
        }
    }

    private void showNext(BaseAdAdapter dauAdapter, AdShowCallback listener) {
        if (loadAdapters.containsValue(dauAdapter)) {
            removeLoadAdapters(dauAdapter);
        }
        log("startShow mLoadAdapters sizi : " + loadAdapters.size());
        if (loadAdapters.size() < 1) {
            listener.onAdFailedToShow("视频全部播放完");
        }else {
            // Each pass removes one entry, so the recursion ends by the time loadAdapters is
            // empty.
            show(listener);
        }
    }

    public interface AdShowCallback {
        public void onAdFailedToShow(String msg);

        public void onAdSuccessShow();
    }

    /**
     * Matches by identity and removes every entry holding this adapter.
     */
    private void removeLoadAdapters(BaseAdAdapter dauAdapter) {
        Iterator<Map.Entry<Double, BaseAdAdapter>> iterator = loadAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Double, BaseAdAdapter> entry = iterator.next();
            BaseAdAdapter adapter = entry.getValue();
            if (adapter == dauAdapter) {
                log("removeLoadAdapters groupId platid: " + dauAdapter.getAdPlatId());
                iterator.remove();
            }
        }
    }

    public void resume() {

        if (showAdapter != null) {
            showAdapter.onResume();
        }
        bidOnResume();
    }

    public void pause() {

        if (showAdapter != null) {
            showAdapter.onPause();
        }

        bidOnPause();

    }

    public void onBackPressed() {

        if (showAdapter != null) {
            showAdapter.onBackPressed();
        }

    }

    public void onAdLoaded(BaseAdAdapter dauAdapter) {
        log(" onAdLoaded adapter " + dauAdapter.getAdPriorityPercent());
        // Overwrites any adapter already stored under the same priority value.
        loadAdapters.put(dauAdapter.getAdPriorityPercent(), dauAdapter);
        checkRequestComplete();
    }

    public void onAdFailedToLoad(BaseAdAdapter baseAdapter, String msg) {
        log("onAdFailedToLoad adapter " + baseAdapter);
        checkRequestComplete();
    }

    @Override
    public void onAdStarted(BaseAdAdapter baseAdapter) {
        notifyBeforeWinner();
    }

    public void onAdClosed(BaseAdAdapter dauAdapter) {
        // Clearing it lets the adapter be requested again and lets isRequestComplete select on an
        // empty group.
        showAdapter = null;
    }

    public void setDefaultAdState() {
        if(loadAdapters != null && loadAdapters.size() >0){
            AdState  = STATE_WATERFALL_WIN;
            return;
        }
        // -1 matches neither win state, so show() takes its fallback branch.
        AdState  = -1;
    }

    public void setOldAdState(){
        AdState  = STATE_BIDDING_WIN;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (showAdapter != null) {
            showAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isLoaded() {

        log("isLoaded AdState : " + AdState);
        log("isLoaded mLoadAdapters : " + loadAdapters);
        if(AdState == STATE_BIDDING_WIN){

            // In the bidding state readiness depends only on the cached bid ad, not on the
            // waterfall.
            return isBidCachedAd();
        }

        return loadAdapters != null && loadAdapters.size() > 0;
    }

    public boolean isWaterfallLoaded() {

        log("isLoaded mLoadAdapters : " + loadAdapters);
        return loadAdapters != null && loadAdapters.size() > 0;
    }

    @Override
    public void reportPlatformRequest() {
        super.reportPlatformRequest();

        if (!isLoaded() && isCompleteRequest) {
            mHandler.removeCallbacks(DelayRequestAdRunnable);
            // Even with zero delay the retry runs later on the handler, where it re-checks both
            // conditions.
            mHandler.postDelayed(DelayRequestAdRunnable, 0);
        }
    }

    /**
     * Empty here; startShow calls it when the last loaded entry is used.
     */
    protected void notifyReceiveAdFailed(String msg) {

    }

    @Override
    public void close() {

    }

    private void log(String msg) {

        // Each line carries the tag and AdType so output from several controllers can be told
        // apart.
        LogUtil.LogDByDebug(logTag + "-" + AdType + "-" + msg);

    }

}
