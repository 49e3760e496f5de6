/*
 * Wraps a GDT RewardVideoAD as a rewarded-video adapter. startRequestAd parses the app and
 * placement ids, initialises the SDK and loads on the UI thread, and the shared adListener turns
 * SDK callbacks into the base class's notify calls. The isloaded flag is set only by
 * onVideoCached, and together with hasShown and the expiry time it gates both isLoaded and
 * startShowAd. isShowing is set by onADShow and cleared by whichever of onADClose or onResume runs
 * first, so a close is reported once. ctx must be an Activity, because it is cast to one before
 * every UI-thread hop.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.listener.VideoConfigListener;
import com.jh.utils.LogUtil;
import com.weltaria.common.utils.TabletAdUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通广告适配器
 *
 */
public class GdtRewardVideoAd extends RewardVideoBase {

    public static final int ADPLAT_ID = 101;
    public static final int ADPLAT_ID2 = 672;
    /**
     * Static, so it is shared by all instances; log rebuilds it from adPlatConfig.platId before
     * each use, so log never prints this initial ADPLAT_ID prefix.
     */
    private static String TAG = ADPLAT_ID + "------GDT " + "Video ";

    private RewardVideoAD mRewardVideoAd;
    /**
     * True only between onVideoCached and the next request, error, close, resume-close or cache
     * clear.
     */
    private boolean isloaded = false;
    /**
     * Wall-clock start of the request; onVideoCached logs the load duration against it.
     */
    private long mTime;
    private boolean isShowing;

    public GdtRewardVideoAd(Context context, BidConfig adzConfig, AdPlatConfig adPlatConfig, VideoConfigListener videoConfigListener) {
        super(context, adzConfig, adPlatConfig, videoConfigListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (TabletAdUtil.isBlockTabletAd(ctx)) {
            log("屏蔽平板广告请求");
            return false;
        } else {
            // Both flags are reset first so that state from a previous ad cannot make isLoaded
            // true or trigger a close report for this request.
            isloaded = false;
            isShowing = false;
            // adIdVals is read as "appid,pid", and extra parts are ignored; ",456" passes the
            // length check but is rejected by the isEmpty test below.
            String[] id = adPlatConfig.adIdVals.split(",");
            if (id.length < 2) {
                return false;
            }
            String appid = id[0];
            final String pid = id[1];

            log("appid : " + appid);
            log("pid : " + pid);

            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
                return false;
            }

            mTime = System.currentTimeMillis();

            // Returning true means only that the load was posted to the UI thread; the outcome
            // arrives later through onVideoCached or onError.
            if (null != ctx && !((Activity) ctx).isFinishing()) {
                GdtSdkManager.getInstance().initSDK(ctx, appid);
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRewardVideoAd = new RewardVideoAD(ctx, pid, adListener);
                        mRewardVideoAd.loadAD();
                    }
                });
                return true;
            }
        }
        // Reached when ctx is null or the Activity is finishing.
        return false;
    }


    // 展示广告
    @Override
    public void startShowAd() {
        // If the ad is missing, not cached, already shown or near expiry, this reloads instead of
        // showing, and no show callback follows in that case.
        if (null != ctx && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewardVideoAd != null) {
                        log(" startShowAd mRewardVideoAd.hasShown() : " + mRewardVideoAd.hasShown());
                        log(" startShowAd SystemClock.elapsedRealtime() : " + SystemClock.elapsedRealtime());
                        log(" startShowAd mRewardVideoAd.getExpireTimestamp() : " + mRewardVideoAd.getExpireTimestamp());
                    }
                    // The expiry test keeps a one-second margin: if getExpireTimestamp() is 50000
                    // ms of elapsed realtime, the ad counts as expired from 49000 onward.
                    if (mRewardVideoAd == null || !isloaded || mRewardVideoAd.hasShown() || SystemClock.elapsedRealtime() >= (mRewardVideoAd.getExpireTimestamp() - 1000)) {
                        if (mRewardVideoAd != null) {
                            mRewardVideoAd.loadAD();
                        }
                    } else {
                        mRewardVideoAd.showAD();
                    }
                }
            });
        }
    }

    // 判断广告是否获取成功并缓存
    @Override
    public boolean isLoaded() {
        if (mRewardVideoAd != null) {
            log(" startShowAd mRewardVideoAd.hasShown() : " + mRewardVideoAd.hasShown());
            log(" startShowAd SystemClock.elapsedRealtime() : " + SystemClock.elapsedRealtime());
            log(" startShowAd mRewardVideoAd.getExpireTimestamp() : " + mRewardVideoAd.getExpireTimestamp());
        }
        // These are the same conditions as startShowAd's show branch, so a true result means
        // startShowAd would call showAD if nothing changes in between.
        if (mRewardVideoAd != null && isloaded && !mRewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < (mRewardVideoAd.getExpireTimestamp() - 1000)) {
            return true;
        } else {
            return false;
        }
    }

    // 取消缓存广告后调用的方法
    @Override
    public void onFinishClearCache() {
        // With the flag and both references cleared, isLoaded returns false until a new request
        // caches an ad.
        isloaded = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        if (adListener != null) {
            adListener = null;
        }
    }

    /**
     * A timeout takes no action here, so a late onVideoCached can still mark the ad loaded and
     * report success.
     */
    @Override
    public void requestTimeOut() {

    }

    /**
     * One listener is shared by every RewardVideoAD this adapter creates; only the show, cache and
     * error callbacks check for a live Activity.
     */
    RewardVideoADListener adListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            log(" onADLoad");
        }

        @Override
        public void onADShow() {
            // 激励视频广告页面展示
            log(" 展示广告");
            // Set before notifying, so that onADClose or onResume can later report the close.
            isShowing = true;
            if (null != ctx && !((Activity) ctx).isFinishing()) {
                notifyVideoStarted();
            }
        }

        @Override
        public void onADExpose() {
            // 激励视频广告曝光
            log(" onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            // 激励视频触发激励
            log(" onReward");
            // Reported with an empty string and without the Activity check that the show callback
            // uses.
            notifyVideoRewarded("");
        }

        @Override
        public void onVideoComplete() {
            // 激励视频播放完毕
            log(" onVideoComplete");
            notifyVideoCompleted();
        }

        @Override
        public void onVideoCached() {
            // 视频素材缓存成功，可在此回调后进行广告展示
            if (null != ctx && !((Activity) ctx).isFinishing()) {
                log(" onVideoCached 请求成功  : " + (System.currentTimeMillis() - mTime));
                // Success is counted at onVideoCached, not onADLoad, so isloaded turns true only
                // once the video material is cached.
                isloaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onADClick() {
            // 激励视频广告被点击
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void onError(AdError adError) {
            // 激励视频广告错误
            if (null != ctx && !((Activity) ctx).isFinishing()) {
                String msg = "paramCode : " + adError.getErrorCode() + " paramString : " + adError.getErrorMsg();
                log(" 请求失败 msg : " + msg);
                notifyRequestAdFail(msg);
                isloaded = false;
            }
        }

        @Override
        public void onADClose() {
            // 关闭广告
            log(" 关闭广告");
            // onResume has already reported this close when it ran first.
            if (!isShowing) {
                return;
            }
            isShowing = false;
            notifyCloseVideoAd();
            isloaded = false;
        }
    };

    private void log(String content) {
        // Rebuilding the shared TAG on every call makes the prefix follow this instance's platId
        // rather than ADPLAT_ID.
        TAG = adPlatConfig.platId + "------GDT " + "Video ";
        LogUtil.LogDByDebug(TAG + content);
    }

    /**
     * Pausing leaves the ad and flags untouched; any pending close is reported in onResume.
     */
    @Override
    public void onPause() {

    }

    /**
     * If the app resumes while isShowing is still true, onADClose has not been delivered yet, so
     * the close is reported here; clearing isShowing first stops it being reported twice.
     */
    @Override
    public void onResume() {
        log("onResume");
        log("isShowing: " + isShowing);
        if (isShowing) {
            log(" 自动关闭广告");
            isShowing = false;
            isloaded = false;
            notifyCloseVideoAd();
        }
    }

}
