/*
 * Loads one native feed ad through the mediation SDK and turns it into a self-built view for the
 * host's feed ad system. startRequestAd parses the app and placement ids and initializes the SDK
 * if needed. It then loads at once, or waits for the SDK config callback to call loadAd. The load
 * callback keeps the first ad and downloads its main image and then its icon with Volley, and only
 * after those requests return does initView assemble the layout, bind it to the ad and hand one
 * NativeAdWrapper to notifyRequestAdSuccess. Every async step returns early once isTimeOut is set,
 * and onFinishClearCache unregisters the config callback and destroys the loaded ad objects.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.jh.callback.AdRequestCallback;
import com.jh.config.BidConfig;
import com.jh.config.AdPlatConfig;
import com.jh.utils.LogUtil;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.TabletUtils;
import com.weltaria.game.UserGameHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 头条Native广告
 */
public class ToutiaoNativeAd extends NativeAdAdapter {
    /**
     * Platform id; it also seeds TAG, though log rebuilds TAG from adPlatConfig.platId on every
     * call, so log prefixes follow the config's id.
     */
    public final static int ADPLAT_ID = 729;//平台id
    private static String TAG = ADPLAT_ID + "------TTJH Native ";
    private String appid;
    private String pid;
    /**
     * Main image, set by the image response; initView also uses it for the icon view when no icon
     * bitmap arrived.
     */
    private Bitmap mImgBitmap = null;
    /**
     * Stays null when the ad has no icon URL or the icon download fails.
     */
    private Bitmap mIconBitmap = null;
    /**
     * Loader created anew in each loadAd call; destroyed in onFinishClearCache.
     */
    private GMUnifiedNativeAd mTTUnifiedNativeAd;
    /**
     * First ad from the load result; initView reads its texts and binds views to it, so it must be
     * set before initView runs.
     */
    private GMNativeAd mTTNativeAd;
    /**
     * Assigned in loadAd, which always runs before the load callback that queues the image
     * requests.
     */
    private VolleySingleton singleton;
    /**
     * Fixed timeout in milliseconds: 10 * 1000 = 10000, i.e. 10 seconds.
     */
    private int ReqOutTime = 10 * 1000;

    public ToutiaoNativeAd(Context ctx, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdRequestCallback adCallback) {
        super(ctx, adzConfig, adPlatConfig, adCallback);
    }

    /**
     * The superclass always receives the fixed ReqOutTime of 10000 ms; the time argument is only
     * ignored, not used.
     */
    @Override
    public void setReqOutTime(int time) {
        log(" setReqOutTime ReqOutTime : " + ReqOutTime);
        super.setReqOutTime(ReqOutTime);
    }

    /**
     * Reports the same 10000 ms used in setReqOutTime.
     */
    @Override
    public int getCostomSkipOutTime() {
        log(" getCostomSkipOutTime ReqOutTime : " + ReqOutTime);
        return ReqOutTime;
    }

    /**
     * Returns true once a load has started or is waiting on the SDK config; the real outcome
     * arrives later through notifyRequestAdSuccess or notifyRequestAdFail.
     */
    @Override
    public boolean startRequestAd(int pos_id) {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        String adIdVals = this.adPlatConfig.adIdVals;//格式: appid,pid
        // Example: "123,456" gives appid "123" and pid "456"; "123" or "123," split to one element
        // and fail at the length check; parts after the second are ignored.
        String[] idValsArray = adIdVals.split(",");
        if (idValsArray.length < 2) {
            return false;
        }
        appid = idValsArray[0];
        pid = idValsArray[1];
        log("appid : " + appid + "");
        log("pid : " + pid + "");
        // Catches a present but empty part, e.g. ",456" yields appid "".
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // Tablets below API 24 (Build.VERSION_CODES.N) are rejected before the SDK is touched.
        boolean isTablet = TabletUtils.isTablet(ctx);
        if (isTablet && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            log("屏蔽7.0 以下平板广告请求");
            return false;
        }

        // The SDK is initialized with this config's appid only when TTSdkManager reports it is not
        // yet initialized.
        boolean isTTSdkInit = TTSdkManager.getInstance().isSdkInit();
        if (!isTTSdkInit) {
            TTSdkManager.getInstance().initSDK(ctx, appid);
        }
        // Without a loaded config, configCallback calls loadAd later; onFinishClearCache
        // unregisters it so a late config cannot start a load.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
        return true;
    }

    private void loadAd() {
        log(" loadAd : ");
        //创建UnifiedNativeAd实例
        mTTUnifiedNativeAd = new GMUnifiedNativeAd(ctx, pid);
        //加载Native广告
        mTTUnifiedNativeAd.loadAd(getAdSlot(), nativeAdLoadCallback);
        singleton = VolleySingleton.getInstance(UserApp.curApp());
    }

    /**
     * Asks for a single ad with a 640x320 image size; the style type value is passed as given.
     */
    private GMAdSlotNative getAdSlot() {
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(2)
                .setImageAdSize(640, 320) //传入想要获得的图片的宽高
                .setAdCount(1)
                .build();
        return adSlotNative;
    }

    /**
     * 请求广告Icon
     *
     * @param iconUrl
     */
    private void requestIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageRequest imgRequest = new ImageRequest(iconUrl, new Response.Listener<Bitmap>() {

                @Override
                public void onResponse(Bitmap bitmap) {
                    // After requestTimeOut, a late response must not build or report an ad.
                    if (isTimeOut) {
                        return;
                    }
                    // ctx is treated as an Activity; no view is built for a missing or finishing
                    // host activity.
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log(" onResponse Icon bitmap : " + bitmap);
                    mIconBitmap = bitmap;

                    initView();
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isTimeOut) {
                        return;
                    }
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log(" Icon  请求失败");
                    initView();
                }
            });
            singleton.addToRequestQueue(imgRequest);
        }
    }

    /**
     * Builds outer FrameLayout > TTNativeAdView > media frame holding the main image, plus a white
     * bottom bar with icon, action button, title and description. Each piece goes into
     * clickViewList, and the ids 1001 to 1007 let GMViewBinder find each child by role.
     */
    private void initView() {
        List<View> clickViewList = new ArrayList<View>();

        FrameLayout nativeAdLayoutView = new FrameLayout(ctx);
        TTNativeAdView ttbNativeAdView = new TTNativeAdView(ctx);
        ttbNativeAdView.setId(1001);
        clickViewList.add(ttbNativeAdView);
        nativeAdLayoutView.addView(ttbNativeAdView);

        FrameLayout mediaFrameLayout = new FrameLayout(ctx);
        mediaFrameLayout.setId(1002);

        ImageView iv = new ImageView(ctx);
        iv.setId(1003);
        iv.setImageBitmap(mImgBitmap);
        mediaFrameLayout.addView(iv);

        ttbNativeAdView.addView(mediaFrameLayout);
        clickViewList.add(mediaFrameLayout);


        // The bar is 60dp high on tablets and 42dp on phones, pinned to the bottom with 20dp right
        // and 14dp bottom margins.
        FrameLayout.LayoutParams bottom_param = null;
        RelativeLayout rl_root_view = new RelativeLayout(ctx);
        rl_root_view.setBackgroundColor(Color.WHITE);
        boolean isTablet = TabletUtils.isTablet(ctx);
        if (isTablet) {
            bottom_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(ctx, 60));
        } else {
            bottom_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(ctx, 42));
        }
        bottom_param.gravity = Gravity.BOTTOM;
        bottom_param.setMargins(0, 0, CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 14));
        ttbNativeAdView.addView(rl_root_view, bottom_param);
        clickViewList.add(rl_root_view);

        ImageView adIcon = new ImageView(ctx);
        adIcon.setId(1004);
        // Falls back to the main image when the icon request failed or there was no icon URL.
        adIcon.setImageBitmap((mIconBitmap == null) ? mImgBitmap : mIconBitmap);
        RelativeLayout.LayoutParams adIconParams = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(ctx, 42),
                CommonUtil.dip2px(ctx, 42));
        adIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        adIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl_root_view.addView(adIcon, adIconParams);
        clickViewList.add(adIcon);

        Button adLogo = new Button(ctx);

        log("  mTTNativeAd.getActionText() :  " + mTTNativeAd.getActionText());
        // Default label is "下载"; it becomes "查看" only when the SDK action text contains "查看", so
        // empty or any other text keeps the default.
        String action = "下载";
        if (!TextUtils.isEmpty(mTTNativeAd.getActionText()) && mTTNativeAd.getActionText().contains("查看")) {
            action = "查看";
        }
        log("  action :  " + action);

        adLogo.setId(1005);
        adLogo.setText(action);//下载、查看等字样

        // Alpha 0x1e is 30 of 255, about 12% opacity, giving a faint grey rounded button.
        adLogo.setBackgroundDrawable(getActionBackground(Color.argb(0x1e, 0x1e, 0x1e, 0x1e)));
        adLogo.setTextColor(Color.BLACK);
        adLogo.setPadding(0, 0, 0, 0);
        adLogo.setTextSize(12);
        adLogo.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams adLogoParams = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(ctx, 48),
                CommonUtil.dip2px(ctx, 30));
        adLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        adLogoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rl_root_view.addView(adLogo, adLogoParams);
        clickViewList.add(adLogo);

        String titleStr = mTTNativeAd.getTitle();
        String descStr = mTTNativeAd.getDescription();
        log(" titleStr : " + titleStr);
        log(" descStr :  " + descStr);


        TextView adTitle = new TextView(ctx);
        adTitle.setId(1006);
        adTitle.setText(titleStr);
        adTitle.setTextColor(Color.BLACK);
        adTitle.setSingleLine();
        adTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Title stays on one line and is cut with an ellipsis, fitted between the icon and the
        // button by the RIGHT_OF and LEFT_OF rules.
        adTitle.setMaxEms(30);
        adTitle.setEllipsize(TextUtils.TruncateAt.END);
        adTitle.setMaxLines(1);
        RelativeLayout.LayoutParams adTitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adTitleParams.addRule(RelativeLayout.RIGHT_OF, adIcon.getId());
        adTitleParams.addRule(RelativeLayout.LEFT_OF, adLogo.getId());
        adTitleParams.setMargins(CommonUtil.dip2px(ctx, 4), CommonUtil.dip2px(ctx, 4), CommonUtil.dip2px(ctx, 4), 0);
        rl_root_view.addView(adTitle, adTitleParams);
        clickViewList.add(adTitle);

        TextView adDescript = new TextView(ctx);
        adDescript.setId(1007);
        adDescript.setText(descStr);
        adDescript.setTextColor(Color.BLACK);
        adDescript.setSingleLine();
        adDescript.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        adDescript.setMaxEms(30);
        adDescript.setEllipsize(TextUtils.TruncateAt.END);
        adDescript.setMaxLines(1);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descParams.addRule(RelativeLayout.RIGHT_OF, adIcon.getId());
        descParams.addRule(RelativeLayout.LEFT_OF, adLogo.getId());
        // Unlike the title, the description is pinned to the bar's bottom, so the two lines stack
        // inside the bar.
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descParams.setMargins(CommonUtil.dip2px(ctx, 4), 0, CommonUtil.dip2px(ctx, 4), CommonUtil.dip2px(ctx, 4));
        rl_root_view.addView(adDescript, descParams);
        clickViewList.add(adDescript);


        // Binds each role to the ids set above; the main image role points at the media frame, not
        // at the ImageView inside it.
        GMViewBinder viewBinder = new GMViewBinder.Builder(ttbNativeAdView.getId())
                .titleId(adTitle.getId())
                .descriptionTextId(adDescript.getId())
                .mainImageId(mediaFrameLayout.getId())
                .callToActionId(adLogo.getId())
                .iconImageId(adIcon.getId())
                .build();
        // The listener is set right after registration, so show and click events reach
        // notifyShowAd and notifyClickAd.
        mTTNativeAd.registerView(ttbNativeAdView, clickViewList, null, viewBinder);
        mTTNativeAd.setNativeAdListener(nativeAdListener);


        // Describes the ad to the host renderer: parent_view is the outer FrameLayout, media_view
        // the media frame, and type selects the wrapper kind.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ration_name", "M头条");
        map.put("company", "Admob");
        map.put("parent_view", nativeAdLayoutView);//admob渲染view
        map.put("media_view", mediaFrameLayout);
        map.put("type", FeedAdsType.DATA_VIEW_ADMOB);//wrapper类型
        List<NativeAdWrapper> wrapperList = new ArrayList<>();
        // When the host shows the ad, a close button is added to the view it passes in; click and
        // remove only log.
        NativeAdWrapper target = new NativeAdWrapper(new NativeAdWrapper.Callback() {
            @Override
            public void onShowNativeAd(View view) {
                log("DAUNativeAdsInfoListener onShowNativeAd : ");
                addCloseButton((ViewGroup) view);
            }

            @Override
            public void onClickNativeAd(View view) {
                log("DAUNativeAdsInfoListener onClickNativeAd : ");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("DAUNativeAdsInfoListener onRemoveNativeAd : ");

            }
        });

        target.setContent(map);
        wrapperList.add(target);
        // Exactly one wrapper is delivered per successful request.
        notifyRequestAdSuccess(wrapperList);
    }

    /**
     * Looks the close drawable up by name; -1 means it was not found and no button is made. The
     * button is a 20dp square at top right with 20dp margins, and a click reports 3 to
     * UserGameHelper. A null viewGroup leaves the button unattached.
     */
    private void addCloseButton(ViewGroup viewGroup) {

        int id_close = CtUrlHelper.getIdByName("drawable", "ic_ad_close");
        log(" id_close" + id_close);
        if (id_close == -1) {
            return;
        }
        Drawable close_drawable = ctx.getResources().getDrawable(id_close);
        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(close_drawable);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("  closeBtn 关闭广告");
                UserGameHelper.requestGameOverBigAdsCallback(3);
            }
        });

        int closeMat = CommonUtil.dip2px(ctx, 20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(closeMat, closeMat);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(0, CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20), 0);
        closeBtn.setLayoutParams(lp);
        if (viewGroup != null) {
            viewGroup.addView(closeBtn);
        }
    }

    /**
     * Unregisters the config callback, drops the load callback field, and destroys the ad and its
     * loader; each is null-checked because a request may end before they were created.
     */
    @Override
    public void onFinishClearCache() {
        GMMediationAdSdk.unregisterConfigCallback(configCallback);
        if (nativeAdLoadCallback != null) {
            nativeAdLoadCallback = null;
        }

        if (mTTNativeAd != null) {
            mTTNativeAd.destroy();
        }

        if (mTTUnifiedNativeAd != null) {
            mTTUnifiedNativeAd.destroy();
        }
    }

    /**
     * Delegates to the base class finish() once the request time runs out.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Config 配置回调,配置拉取成功之后再进行广告的加载
     */
    GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            log("load ad 在config 回调中加载广告 ");
            loadAd();
        }
    };

    /**
     * 广告加载回调
     */
    GMNativeAdLoadCallback nativeAdLoadCallback = new GMNativeAdLoadCallback() {

        // Only refs.get(0) is used, matching the single ad requested in getAdSlot; a null or empty
        // list, or a null first entry, fails the request.
        @Override
        public void onAdLoaded(List<GMNativeAd> refs) {
            //加载广告成功的callback
            if (isTimeOut) {
                return;
            }
            if (refs == null || refs.size() == 0 || refs.get(0) == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" 请求成功  refs.size() : " + refs.size());
            mTTNativeAd = refs.get(0);
            String imgUrl = mTTNativeAd.getImageUrl();
            String iconUrl = mTTNativeAd.getIconUrl();
            log(" 请求成功  imgUrl : " + imgUrl);
            log(" 请求成功  iconUrl : " + iconUrl);
            // An empty image URL fails the request.
            if (!TextUtils.isEmpty(imgUrl)) {
                // A non-null bitmap moves on to the icon request, or straight to initView when
                // there is no icon URL; a null bitmap fails the request.
                ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log(" onResponse Img bitmap : " + bitmap);
                        mImgBitmap = bitmap;
                        if (mImgBitmap != null) {
                            if (TextUtils.isEmpty(iconUrl)) {
                                initView();
                            } else {
                                requestIcon(iconUrl);
                            }
                        } else {
                            notifyRequestAdFail(" 网络图片请求失败");
                        }
                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log(" 网络图片请求失败");
                        notifyRequestAdFail(" 网络图片请求失败");
                    }
                });
                // Queued on the Volley singleton obtained in loadAd.
                singleton.addToRequestQueue(imgRequest);
            } else {
                notifyRequestAdFail(" imgUrl is empty");
            }
        }

        // Example: code 5 with message "abc" is reported as "paramInt : 5 paramString : abc".
        @Override
        public void onAdLoadedFail(AdError adError) {
            //加载广告失败的callback
            if (isTimeOut) {
                return;
            }
            String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };

    /**
     * Registered in initView; forwards the SDK's click and show events to the base class
     * notifications.
     */
    GMNativeAdListener nativeAdListener = new GMNativeAdListener() {

        @Override
        public void onAdClick() {
            //广告点击回调
            log(" 广告点击 : ");
            notifyClickAd();
        }

        @Override
        public void onAdShow() {
            //广告展示回调
            log(" 广告展示 : ");
            notifyShowAd();
        }
    };


    /**
     * Recomputes TAG on each call from the current adPlatConfig.platId before logging.
     */
    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTJH Native ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Rounded rectangle with a 5px corner radius whose 1px stroke has the same color as its fill,
     * so no separate border shows.
     */
    public static GradientDrawable getActionBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(5);
        background.setStroke(1, color);
        background.setColor(color);
        return background;
    }
}
