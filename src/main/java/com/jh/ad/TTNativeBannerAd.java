/*
 * Loads one native ad through the bytedance mediation SDK and draws it as a 50dp banner inside the
 * host's root view. startRequestAd reads "appid,pid" from the config, makes sure the SDK is
 * initialised, then either loads at once or waits for mSettingConfigCallback; loadBannerAd runs
 * the load on the UI thread. When the load succeeds, the first ad's image is downloaded with
 * Volley, and only once a bitmap arrives does initView build the layout, register the click views
 * and report success. Each load step checks isTimeOut first, so late callbacks after a timeout
 * stop there; onFinishClearCache unregisters the callback and destroys the ad objects.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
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
import com.jh.config.AdPlatConfig;
import com.jh.config.AdPlatListener;
import com.jh.utils.LogUtil;
import com.jh.config.BidConfig;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class TTNativeBannerAd extends BannerAdBase {
    public static final int ADPLAT_ID = 732;

    /**
     * log() overwrites this on every call with a prefix built from adPlatConfig.platId, so this
     * starting value is only seen before the first log.
     */
    private static String TAG = "732------TTJH Native Banner ";
    /**
     * A new instance is created on each loadBannerAd call, and onFinishClearCache destroys it.
     */
    private GMUnifiedNativeAd mTTUnifiedNativeAd;

    /**
     * Holds the first ad of the load result; initView reads its title and description and
     * registers the views against it.
     */
    private GMNativeAd mTTNativeAd;
    private TTNativeAdView mTTNativeAdView;

    /**
     * Assigned inside the loadBannerAd runnable and used by onAdLoaded to queue the image
     * download.
     */
    private VolleySingleton singleton;

    private String appid;
    private String pid;
    /**
     * Set only by the Volley success callback, which calls initView only when the bitmap is
     * non-null, so initView can size and show it directly.
     */
    private Bitmap mImgBitmap = null;
    /**
     * The timeout in milliseconds (10000), returned by getCostomSkipOutTime and passed to the base
     * class by setReqOutTime.
     */
    private int ReqOutTime = 10 * 1000;

    public TTNativeBannerAd(ViewGroup parent, Context ctx,
        AdPlatListener listener, AdPlatConfig adPlatConfig, BidConfig adzConfig) {
        super(parent, ctx, listener, adPlatConfig, adzConfig);
    }

    @Override
    public void setReqOutTime(int outTime) {
        log(" setReqOutTime ReqOutTime : " + ReqOutTime);
        super.setReqOutTime(ReqOutTime);
    }

    @Override
    public int getCostomSkipOutTime() {
        log(" getCostomSkipOutTime ReqOutTime : " + ReqOutTime);
        return ReqOutTime;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String ids[] = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) {
            return false;
        }
        appid = ids[0];
        pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx must be an Activity: it is cast here and again in loadBannerAd, the callbacks and
        // getPictureParams.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // 屏蔽7.0以下的平板广告请求
        if (com.weltaria.common.utils.DeviceUtil.isTablet(ctx)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            log("屏蔽7.0 以下平板广告请求");
            return false;
        }

        // SDK initialisation goes through the shared TTSdkManager, so only the first ad to run it
        // initialises with its appid.
        if (!TTSdkManager.getInstance().isSdkInit()) {
            TTSdkManager.getInstance().initSDK(ctx, appid);
        }

        // Without a loaded config the request still returns true; loading then resumes in
        // mSettingConfigCallback.configLoad.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBannerAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
        return true;
    }


    /**
     * Posts the load to the Activity's UI thread and replaces any earlier GMUnifiedNativeAd
     * reference with a new one for pid.
     */
    private void loadBannerAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" loadBannerAd : ");
                mTTUnifiedNativeAd = new GMUnifiedNativeAd(ctx, pid);

                mTTUnifiedNativeAd.loadAd(getAdSlot(), nativeAdLoadCallback);
                singleton = VolleySingleton
                        .getInstance(UserApp.curApp());
            }
        });
    }

    /**
     * Runs once the SDK config arrives; it loads only if no timeout happened and the Activity is
     * still alive. onFinishClearCache unregisters it.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            log("load ad 在config 回调中加载广告 isTimeOut : " + isTimeOut);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            loadBannerAd();
        }
    };


    /**
     * Only refs.get(0) is used, and nothing is shown until its image is downloaded, because the
     * banner layout needs the bitmap.
     */
    GMNativeAdLoadCallback nativeAdLoadCallback = new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(List<GMNativeAd> refs) {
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
            log(" 请求成功  imgUrl : " + imgUrl);
            ImageRequest imageRequest = null;
            if (!TextUtils.isEmpty(imgUrl)) {
                // Max width and height of 0 tell Volley to decode without downscaling; RGB_565
                // decodes without alpha.
                imageRequest = new ImageRequest(imgUrl,
                        new Response.Listener<Bitmap>() {

                            @Override
                            public void onResponse(Bitmap bitmap) {
                                // The download may finish after a timeout or after the Activity is
                                // closed, so both are checked again before building views.
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                log(" onResponse Img bitmap : " + bitmap);
                                mImgBitmap = bitmap;
                                if (mImgBitmap != null) {
                                    initView();
                                } else {
                                    notifyRequestAdFail(" 网络图片请求失败");
                                }
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                                    return;
                                }
                                log(" 网络图片请求失败");
                                notifyRequestAdFail(" 网络图片请求失败");
                            }
                        });
                singleton.addToRequestQueue(imageRequest);
            } else {
                // An ad without an image URL counts as a failure, since initView cannot lay out
                // without a bitmap.
                notifyRequestAdFail(" imgUrl is empty");
            }
        }

        @Override
        public void onAdLoadedFail(AdError adError) {
            if (isTimeOut) {
                return;
            }
            String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };


    /**
     * Attached in initView after registerView; forwards clicks and impressions to the base class
     * notifications.
     */
    GMNativeAdListener nativeAdListener = new GMNativeAdListener() {
        @Override
        public void onAdClick() {
            log(" 广告点击 : ");
            notifyClickAd();
        }

        @Override
        public void onAdShow() {
            log(" 广告展示 : ");
            notifyShowAd();
        }
    };

    private GMAdSlotNative getAdSlot() {
        // Asks for one ad with style type 2 and a 320x320 image, using the default Baidu and AdMob
        // options from GMAdOptionUtil.
        return new GMAdSlotNative.Builder()
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
            .setAdStyleType(2)
            .setImageAdSize(320, 320)
            .setAdCount(1).build();
    }

    @SuppressWarnings("deprecation")
    private RelativeLayout.LayoutParams getPictureParams(Context context, Bitmap bitmap) {
        int image_width = bitmap.getWidth();
        int image_height = bitmap.getHeight();
        log(" image_width 111 : " + image_width);
        log(" image_height 222 : " + image_height);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Scales the image so its height is density * 50 - 0.5 pixels, about the 50dp banner
        // height. For example a 320x320 bitmap at density 2 gives scale (100 - 0.5) / 320 ≈ 0.311,
        // so both sides become (int) 99.5 = 99.
        float scale = (dm.density * 100 / 2 - 0.5f) / image_height;
        log(" scale 111 : " + scale);
        // Width and height share one scale factor, so the aspect ratio holds apart from the int
        // truncation.
        image_width = (int) (image_width * scale);
        image_height = (int) (image_height * scale);
        log(" image_width : " + image_width);
        log(" image_height : " + image_height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(image_width, image_height);
        // This pins the image to the left edge, and the title and description are laid out to its right.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        return layoutParams;
    }

    private void initView() {

        List<View> clickViewList = new ArrayList<>();

        mTTNativeAdView = new TTNativeAdView(ctx);

        final RelativeLayout mTTNativeAdViewcontainer = new RelativeLayout(ctx);
        mTTNativeAdViewcontainer.setBackgroundColor(Color.WHITE);
        mTTNativeAdView.addView(mTTNativeAdViewcontainer);

        clickViewList.add(mTTNativeAdViewcontainer);

        log(" mImgBitmap :  " + mImgBitmap);
        //image
        ImageView mImageView = new ImageView(ctx);
        // The fixed ids 201, 202 and 203 let the RIGHT_OF rules point at the image and let
        // GMViewBinder map title, description and main image.
        mImageView.setId(201);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = getPictureParams(ctx, mImgBitmap);
        mImageView.setImageBitmap(mImgBitmap);
        mTTNativeAdViewcontainer.addView(mImageView, imageParams);

        clickViewList.add(mImageView);

        //title
        String titleStr = mTTNativeAd.getTitle();
        String descStr = mTTNativeAd.getDescription();
        log(" titleStr : " + titleStr);
        log(" descStr :  " + descStr);
        TextView mTextView = new TextView(ctx);
        mTextView.setText(titleStr);
        mTextView.setId(202);
        mTextView.setTextSize(15);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setTextColor(Color.BLACK);
        mTextView.getPaint().setFakeBoldText(true);
        // Title and description are each 25dp tall and pinned to the top and bottom edges, so
        // together they fill the 50dp banner.
        RelativeLayout.LayoutParams fParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 25));
        fParam.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
        fParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mTTNativeAdViewcontainer.addView(mTextView, fParam);

        clickViewList.add(mTextView);


        //description
        TextView mTextViewD = new TextView(ctx);
        mTextViewD.setText(descStr);
        mTextViewD.setId(203);
        mTextViewD.setTextSize(10);
        mTextViewD.setTextColor(Color.BLACK);
        mTextViewD.setSingleLine();
        mTextViewD.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams fParamD = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 25));
        fParamD.addRule(RelativeLayout.RIGHT_OF, mImageView.getId());
        fParamD.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        mTTNativeAdViewcontainer.addView(mTextViewD, fParamD);

        clickViewList.add(mTextViewD);

        //logo
        TextView logoTV = new TextView(ctx);
        // The label is added after the image, so RelativeLayout draws it over the image's
        // bottom-left corner.
        logoTV.setBackgroundColor(Color.argb(180, 30, 30, 30));
        logoTV.setTextColor(Color.WHITE);
        logoTV.setTextSize(9);
        logoTV.setText("广告");
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // These margins are raw pixels, not dp.
        logoParam.setMargins(4, 0, 0, 4);
        logoTV.setLayoutParams(logoParam);
        mTTNativeAdViewcontainer.addView(logoTV);

        clickViewList.add(logoTV);


        GMViewBinder binder =  new GMViewBinder.Builder(mTTNativeAdView.getId())
                .titleId(mTextView.getId())
                .descriptionTextId(mTextViewD.getId())
                .mainImageId(mImageView.getId())
                .build();
        // Registration happens before the timeout check below, so the ad is tied to these views
        // even if they are never attached.
        mTTNativeAd.registerView(mTTNativeAdView, clickViewList, null, binder);

        mTTNativeAd.setNativeAdListener(nativeAdListener);


        // Rechecked right before attaching, because the view building above follows an
        // asynchronous image download.
        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" 请求成功  ");
        RelativeLayout.LayoutParams ivParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 50));
        ivParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Removes any earlier banner so only this ad is shown; success is reported even when
        // rootView is null.
        if (rootView != null) {
            rootView.removeAllViews();
            rootView.addView(mTTNativeAdView, ivParam);
        }
        notifyRequestAdSuccess();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        //取消注册
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if(mTTNativeAdView != null){
            ViewGroup parent = (ViewGroup) mTTNativeAdView.getParent();
            if(parent != null){
                parent.removeView(mTTNativeAdView);
            }
        }
        if(mTTNativeAd!=null){
            mTTNativeAd.destroy();
        }
        if(mTTUnifiedNativeAd!=null){
            mTTUnifiedNativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    /**
     * Rebuilds TAG from the config's platId on every call, so log lines carry the configured
     * platform id.
     */
    private void log(String msg){
        TAG = adPlatConfig.platId + "------TTJH Native Banner ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
