package com.jh.dau;

import android.content.Context;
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
 * 横幅广告位的控制器：按平台id建横幅适配器放进容器；竞价胜过横幅平台的价格时，竞价横幅加载后放进同一个容器取而代之
 */
public class DAUBannerController extends BaseAdController {

    private final ViewGroup container;
    private final AdPlatListener listener;
    private final AdPlatConfig plat;

    public DAUBannerController(Context context, BidConfig config, ViewGroup container, AdPlatListener listener) {
        this.config = config;
        this.container = container;
        this.listener = listener;
        plat = config.adPlatDistribConfigs.get(0);
        AdType = "banner";
        adapterClasses.put(GdtBannerAd.ADPLAT_ID, GdtBannerAd.class);
        adapterClasses.put(TtBannerAd.ADPLAT_ID, TtBannerAd.class);
        adapterClasses.put(TtExpressBannerAd.ADPLAT_ID, TtExpressBannerAd.class);
        adapterClasses.put(TtJhExpressBanner.ADPLAT_ID, TtJhExpressBanner.class);
        adapterClasses.put(TTNativeBannerAd.ADPLAT_ID, TTNativeBannerAd.class);
        init(context);
    }

    public void load() {
        Class<?> clazz = getAdapterClass(plat.platId);
        if (clazz == null) {
            LogUtil.LogD("DAUBannerController no banner adapter for platform " + plat.platId);
            return;
        }
        BannerAdBase banner;
        try {
            banner = (BannerAdBase) clazz.getConstructor(ViewGroup.class, Context.class, AdPlatListener.class, AdPlatConfig.class, BidConfig.class)
                    .newInstance(container, ctx, listener, plat, config);
        } catch (Exception e) {
            LogUtil.LogE("DAUBannerController new banner " + clazz + " : " + e);
            return;
        }
        banner.handle(0);
        setBidConifig();
        setRequestBid();
    }

    /** 竞价有了胜出方：与横幅平台的价格比，胜出就把容器交给它并加载 */
    @Override
    public void checkRequestComplete() {
        if (mBidController.isBidWon(plat.price, plat.platId)) {
            mBidController.setRootView(container);
            loadBid();
        }
    }

    @Override
    protected void notifyReceiveAdSuccess() {
        LogUtil.LogD("DAUBannerController bid banner loaded, shown in place of the waterfall banner");
        container.removeAllViews();
        showBid();
    }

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
