/*
 * Runs one banner slot from its first waterfall platform. load builds that platform's banner
 * adapter into the container by reflection, starts it with a per-request timeout, and starts a new
 * auction. As the banner's listener, the controller relays each event to the game's listener and,
 * after a failure or a show, schedules the next load on its Handler. If the auction winner beats
 * the platform price, the bid banner gets the same container and replaces the waterfall banner
 * once it loads.
 */
package com.jh.dau;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.jh.ad.BannerAdBase;
import com.jh.ad.BaseAdAdapter;
import com.jh.ad.GdtBannerAd;
import com.jh.ad.TTNativeBannerAd;
import com.jh.ad.TtBannerAd;
import com.jh.ad.TtExpressBannerAd;
import com.jh.ad.TtJhExpressBanner;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.config.BidConfig;
import com.jh.utils.LogUtil;

/**
 * 横幅广告位的控制器：按平台id建横幅适配器放进容器；竞价胜过横幅平台的价格时，竞价横幅加载后放进同一个容器取而代之。
 * 失败后隔横幅的失败间隔、展示后隔轮播间隔重新请求（0 用广告位的 reqInterTime，至少 5 秒），每次请求也开一轮新竞价
 */
public class DAUBannerController extends BaseAdController implements AdPlatListener {

    private final ViewGroup container;
    private final AdPlatListener listener;
    private final AdPlatConfig plat;
    /**
     * Request timeout in milliseconds, handed to each new banner.
     */
    private final int skipTimeout;
    private final int requestInterval;
    /**
     * Bound to the constructing thread's Looper; every scheduled load runs there.
     */
    private final Handler mHandler = new Handler();
    private BannerAdBase banner;

    private final Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public DAUBannerController(Context context, BidConfig config, ViewGroup container, AdPlatListener listener) {
        this.config = config;
        this.container = container;
        this.listener = listener;
        // Only the first platform is used, and an empty list throws IndexOutOfBoundsException
        // here. Timeout below: skipOutTime 10 gives 60 000 ms; skipOutTime 40 with reqOutTime 120
        // gives 40 000 ms; skipOutTime 40 with reqOutTime 90 gives 60 000 ms.
        plat = config.adPlatDistribConfigs.get(0);
        // as DauGroupController: 60 s when the skip time is below 30 s or the total below 100 s
        skipTimeout = config.skipOutTime < 30 || config.reqOutTime < 100 ? 60 * 1000 : (int) (config.skipOutTime * 1000);
        // Floor of 5 s: reqInterTime 2 gives 5 000 ms, and 8.5 gives 8 500 ms.
        requestInterval = Math.max(5 * 1000, (int) (config.reqInterTime * 1000));
        AdType = "banner";
        adapterClasses.put(GdtBannerAd.ADPLAT_ID, GdtBannerAd.class);
        adapterClasses.put(TtBannerAd.ADPLAT_ID, TtBannerAd.class);
        adapterClasses.put(TtExpressBannerAd.ADPLAT_ID, TtExpressBannerAd.class);
        adapterClasses.put(TtJhExpressBanner.ADPLAT_ID, TtJhExpressBanner.class);
        adapterClasses.put(TTNativeBannerAd.ADPLAT_ID, TTNativeBannerAd.class);
        // init comes last because it reads AdType, which must already be set.
        init(context);
    }

    public void load() {
        // With no adapter for the platform, nothing is requested and no retry is scheduled, so the
        // slot stops loading.
        Class<?> clazz = getAdapterClass(plat.platId);
        if (clazz == null) {
            LogUtil.LogD("DAUBannerController no banner adapter for platform " + plat.platId);
            return;
        }
        if (banner != null) {
            // The previous banner is finished before it is replaced, which stops its timer and
            // frees its ad.
            banner.finish();
        }
        try {
            // Every banner class needs this exact public constructor; otherwise load logs the
            // error and stops without scheduling a retry.
            banner = (BannerAdBase) clazz.getConstructor(ViewGroup.class, Context.class, AdPlatListener.class, AdPlatConfig.class, BidConfig.class)
                    .newInstance(container, ctx, this, plat, config);
        } catch (Exception e) {
            LogUtil.LogE("DAUBannerController new banner " + clazz + " : " + e);
            return;
        }
        banner.setReqOutTime(skipTimeout);
        // BannerAdBase.startRequest ignores the argument. A refusal comes back through
        // onReceiveAdFailed, which schedules the next try.
        banner.handle(0);
        setBidConifig();
        // A new auction starts on every load, alongside the waterfall banner.
        setRequestBid();
    }

    /** 隔 delay 毫秒（0 用 requestInterval）再请求一次，只留一个等待中的请求 */
    private void requestAgain(int delay) {
        delay = delay == 0 ? requestInterval : delay;
        LogUtil.LogD("DAUBannerController next request in " + delay);
        // Removing first leaves at most one pending load, so a show followed by a failure
        // reschedules rather than loading twice.
        mHandler.removeCallbacks(requestRunnable);
        mHandler.postDelayed(requestRunnable, delay);
    }

    @Override
    public void onReceiveAdSuccess(BannerAdBase adapter) {
        listener.onReceiveAdSuccess(adapter);
    }

    @Override
    public void onReceiveAdFailed(BannerAdBase adapter, String error) {
        listener.onReceiveAdFailed(adapter, error);
        // The retry delay comes from the banner that failed, so each platform can set its own.
        requestAgain(adapter.getBannerFailTime());
    }

    @Override
    public void onShowAd(BannerAdBase adapter) {
        listener.onShowAd(adapter);
        // Each show restarts the refresh countdown from that moment.
        requestAgain(adapter.getBannerRefreshTime());
    }

    @Override
    public void onClickAd(BannerAdBase adapter) {
        listener.onClickAd(adapter);
    }

    @Override
    public void onCloseAd(BannerAdBase adapter) {
        listener.onCloseAd(adapter);
    }

    /** 竞价有了胜出方：与横幅平台的价格比，胜出就把容器交给它并加载 */
    @Override
    public void checkRequestComplete() {
        // If the bid loses, the waterfall banner stays and the bid is not loaded.
        if (mBidController.isBidWon(plat.price, plat.platId)) {
            mBidController.setRootView(container);
            loadBid();
        }
    }

    @Override
    protected void notifyReceiveAdSuccess() {
        LogUtil.LogD("DAUBannerController bid banner loaded, shown in place of the waterfall banner");
        // Clearing the container removes the waterfall banner view before the bid banner is shown
        // in it.
        container.removeAllViews();
        showBid();
    }

    /**
     * With no waterfall state to reset, backToWaterfall here can only re-price a selected adapter,
     * and this class does not call setSelectAdapter.
     */
    @Override
    public void setDefaultAdState() {
    }

    @Override
    public void onAdStarted(BaseAdAdapter baseAdapter) {
    }

    @Override
    public void close() {
    }
}
