/*
 * Requests a single native ad through the GroMore mediation SDK, downloads its main image with
 * Volley, and shows both as a dimmed full-screen interstitial overlay that this class builds
 * itself. startRequestAd checks the comma-separated ids and starts the SDK if needed, then loads
 * right away or waits for the SDK config callback. The load callback reports success only after
 * the image bitmap arrives. startShowAd then builds the overlay from that bitmap, binds it to the
 * ad for click and impression tracking, and adds it to the activity. The isLoadSuccess flag links
 * these steps, and closing or clearing the cache resets it.
 */
package com.jh.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.jh.config.AdPlatConfig;
import com.jh.config.BidConfig;
import com.jh.utils.LogUtil;
import com.jh.listener.AdCallback;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DeviceUtil;
import com.weltaria.common.utils.TypeUtil;
import com.usbx.kxfbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 原生插屏
 */
public class TTJHNativeInters extends AdPlatBaseAdapter {

    /**
     * Replaced on every log call with a tag built from adPlatConfig.platId, so this starting value
     * only lasts until the first log.
     */
    private String TAG = "732------TTJH Native Inters ";

    // 平台id---插屏
    public static final int ADPLAT_ID = 732;
    /**
     * Size of the main image as laid out on screen, set by getPictureParams when the overlay is
     * built; it also sizes the ad container.
     */
    private PicSize picSize;
    /**
     * Time the load started, used only to log how long it took until the image arrived.
     */
    private long mTime;

    /**
     * Set only once the image bitmap has downloaded, not when the ad data arrives; isLoaded
     * reports it and startShowAd acts only when it is true.
     */
    private boolean isLoadSuccess = false;

    private String appid, pid;

    /**
     * Loader created on each loadAd call; it is kept so onFinishClearCache can destroy it.
     */
    private GMUnifiedNativeAd mTTUnifiedNativeAd;
    /**
     * The first ad returned by the last successful load; its title, description and image feed the
     * overlay.
     */
    private GMNativeAd mTTNativeAd;
    /**
     * SDK container wrapping the white card; its view id anchors the close button and the ad label
     * inside intersRootView.
     */
    private TTNativeAdView mTTNativeAdView;

    /**
     * Downloaded main image; it is non-null whenever isLoadSuccess is true.
     */
    private Bitmap mImgBitmap = null;

    private VolleySingleton singleton;

    /**
     * Full-screen dimmed overlay added to the activity; the close button removes it from its
     * parent.
     */
    private RelativeLayout intersRootView = null;

    private ImageView picView = null;

    public TTJHNativeInters(Context context, BidConfig adzConfig, AdPlatConfig adPlatConfig, AdCallback callbackAdLoader) {
        super(context, adzConfig, adPlatConfig, callbackAdLoader);
    }

    /**
     * 广告开始请求的方法
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);

        // Expected format is "appid,pid". A null value, or one with fewer than two comma-separated
        // parts, makes the request fail by returning false. Any parts after the second are
        // ignored.
        String adid = adPlatConfig.adIdVals;
        String[] ids = null;
        // 获取广告 id
        if (null != adid) {
            ids = adid.split(",");
        }
        if (ids == null || ids.length < 2)
            return false;

        appid = ids[0];
        pid = ids[1];

        log("appid : " + appid);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
            return false;

        // Tablets below Android 7.0 never request this ad.
        if (DeviceUtil.isTablet(ctx) && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            log("屏蔽7.0 以下平板广告请求");
            return false;
        }

        // The SDK is started with the app id only if TTSdkManager says it is not running yet.
        if (!TTSdkManager.getInstance().isSdkInit())
            TTSdkManager.getInstance().initSDK(ctx, appid);

        // Ads can only load after the mediation config is present. If it is missing, the callback
        // below loads the ad once the config arrives, and onFinishClearCache unregisters it.
        if (GMMediationAdSdk.configLoadSuccess()) {
            this.loadAd();
        } else {
            log("load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }

        return true;
    }

    /**
     * Runs loadAd when the mediation SDK has finished loading its config, for requests that
     * started before the config was ready.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            log("load ad 在config 回调中加载广告 ");
            loadAd();
        }
    };

    /**
     * Clears the ready flag first, so a reload never reports an old bitmap as ready. It then
     * creates a new loader on the UI thread for the placement id.
     */
    private void loadAd() {
        isLoadSuccess = false;
        mTime = System.currentTimeMillis();
        log(" loadAd : ");

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTTUnifiedNativeAd = new GMUnifiedNativeAd(ctx, pid);

                mTTUnifiedNativeAd.loadAd(getAdSlot(), nativeAdLoadCallback);

                singleton = VolleySingleton.getInstance(UserApp.curApp());
            }
        });
    }

    /**
     * Handles the SDK load result. Success here only means ad data arrived: the image is then
     * fetched, and notifyRequestAdSuccess fires only after the bitmap arrives. A missing or empty
     * image URL counts as a failure.
     */
    GMNativeAdLoadCallback nativeAdLoadCallback = new GMNativeAdLoadCallback() {
        @Override
        public void onAdLoaded(List<GMNativeAd> refs) {
            // Results that arrive after the request has timed out are dropped without any
            // notification.
            if (isTimeOut)
                return;

            // Only the first ad is used, because getAdSlot asks for a single ad.
            if (refs == null || refs.size() == 0 || refs.get(0) == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }

            log(" 请求成功  refs.size() : " + refs.size());

            mTTNativeAd = refs.get(0);

            String imgUrl = mTTNativeAd.getImageUrl();

            log(" 请求成功  imgUrl : " + imgUrl);

            if (!TextUtils.isEmpty(imgUrl)) {
                // The 0, 0 max sizes tell Volley to decode the image at full size. RGB_565 uses 2
                // bytes per pixel instead of 4, so a 640x320 image takes about 400 KB.
                ImageRequest imageRequest = new ImageRequest(
                        imgUrl,
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                // Skips the callback if the request timed out or the activity is
                                // gone, so no success or failure is reported to a dead screen.
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                                    return;

                                log(" onResponse Img bitmap : " + bitmap);

                                mImgBitmap = bitmap;

                                if (null != mImgBitmap) {
                                    log(" 请求成功 : " + (System.currentTimeMillis() - mTime));
                                    isLoadSuccess = true;
                                    notifyRequestAdSuccess();
                                } else
                                    notifyRequestAdFail(" 网络图片请求失败");

                            }
                        },
                        0,
                        0,
                        ImageView.ScaleType.FIT_XY,
                        Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                                    return;
                                log(" 网络图片请求失败");
                                notifyRequestAdFail(" 网络图片请求失败");
                            }
                        });

                singleton.addToRequestQueue(imageRequest);
            } else {
                notifyRequestAdFail(" imgUrl is empty");
            }
        }

        @Override
        public void onAdLoadedFail(AdError adError) {
            // Load errors are still reported after a timeout, but not after the activity is
            // finishing.
            if (ctx == null || ((Activity) ctx).isFinishing())
                return;

            isLoadSuccess = false;

            String msg = "paramInt : " + adError.code + " paramString : " + adError.message;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }
    };


    /**
     * Asks for exactly one ad with a 640x320 image and the SDK's default Baidu and AdMob option
     * objects.
     */
    private GMAdSlotNative getAdSlot() {
        return new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(2)
                .setImageAdSize(640, 320)
                .setAdCount(1)
                .build();
    }

    /**
     * Builds the overlay tree: the dim root, then the SDK container, then a white card holding the
     * image, title and description. The close button and the "广告" label are siblings in the root,
     * positioned against the container's id. Then it registers the container, card, image and
     * title for clicks. It must run on the UI thread and needs a non-null bitmap.
     */
    private void initIntersView(Bitmap bitmap) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.ctx
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        RelativeLayout.LayoutParams rootParams;
        // Converts 20 units to pixels at half density. For example, density 3 gives (int)(30 +
        // 0.5) = 30 px of extra container width.
        int margin = (int) (20 * density / 2 + 0.5f);

        // 添加整个view
        intersRootView = new RelativeLayout(ctx);
        intersRootView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Consumes every touch, so the activity underneath gets no input while the overlay is
        // shown.
        intersRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // 广告大图尺寸
        picSize = getPictureParams(ctx, bitmap, false);

        // 添加底层布局
        RelativeLayout rootLayout = new RelativeLayout(ctx);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setId(10);

        // 关联可点击的View
        List<View> clickViewList = new ArrayList<>();

        // 添加头条广告根布局
        mTTNativeAdView = new TTNativeAdView(ctx);
        mTTNativeAdView.setId(4004);

        // The container is as tall as the image is wide, with margin added to its width. For a
        // 972x486 image at density 3, that makes it 1002 x 972 px, leaving room under and above
        // the image for the title and description.
        FrameLayout.LayoutParams ttParams = new FrameLayout.LayoutParams(picSize.width + margin, picSize.width);
        mTTNativeAdView.addView(rootLayout, ttParams);

        // 添加到可以点击的布局,包括整个布局
        clickViewList.add(mTTNativeAdView);
        clickViewList.add(rootLayout);


        // The same size is used again to center the container in the dim root.
        rootParams = new RelativeLayout.LayoutParams(picSize.width + margin, picSize.width);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (intersRootView != null)
            intersRootView.addView(mTTNativeAdView, rootParams);

        // 添加大图
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(picSize.width, picSize.height);
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        picView = new ImageView(ctx);
        picView.setId(1008);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setImageBitmap(bitmap);
        rootLayout.addView(picView, viewParams);

        // 添加到可以点击的布局
        clickViewList.add(picView);

        // 添加标题
        TextView titleView = new TextView(ctx);
        titleView.setId(10032);
        if (mTTNativeAd != null)
            titleView.setText(mTTNativeAd.getTitle());
        titleView.setTextSize(15);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The margin is reused with 40 units, which is 60 px at density 3. It pushes the title
        // down and also serves as the description's bottom margin.
        margin = (int) (40 * density / 2 + 0.5f);
        titleParams.setMargins(0, margin, 0, 0);
        rootLayout.addView(titleView, titleParams);

        // 添加到可以点击的布局
        clickViewList.add(titleView);


        // The default size comes from ic_ad_close even when position 2 later swaps in the outview
        // drawable. Only a usable clsbtnSize changes it.
        Drawable close = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        int btnWidth = close.getIntrinsicWidth();
        int btnHeight = close.getIntrinsicHeight();
        log(" adPlatConfig.clsbtnPosition : " + adPlatConfig.clsbtnPosition);
        // Position 2 selects the outside-view drawable. Positions 0 and 1, and unknown values,
        // keep ic_ad_close.
        switch (adPlatConfig.clsbtnPosition) {
            case 0:
                break;
            case 1:
                close = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
                break;
            case 2:
                close = ctx.getResources().getDrawable(R.drawable.ic_ad_close_outview);
                break;
            default:
                break;
        }
        String clsSize = adPlatConfig.clsbtnSize;
        log(" clsbtnSize : " + clsSize);
        // Only the first value of clsbtnSize is read, scaled by the screen density. For example,
        // "30" at density 3 gives a width of (int)(90 + 0.5) = 90. The height is 1.6 times the
        // width for position 2 (144) and equal to it otherwise. A zero value or one that fails to
        // parse keeps the drawable's own size.
        if (adPlatConfig.clsbtnPosition != 0 && null != clsSize) {
            String[] wd = clsSize.split(",");
            int width = btnWidth;
            int height = btnHeight;
            try {
                double wWidth = Double.parseDouble(wd[0]);
                log(" density : " + density);
                if (wWidth != 0) {
                    width = (int) (wWidth * density + 0.5);
                    if (adPlatConfig.clsbtnPosition == 2)
                        height = (int) (width * 1.6);
                    else
                        height = width;
                    log(" width : " + width);
                    log(" height : " + height);
                }
                btnWidth = width;
                btnHeight = height;
            } catch (NumberFormatException e) {
                log(" parseDouble failed" + e);
            }
        }

        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        // Position 2 puts the button above the container; otherwise it sits inside the container's
        // top right corner.
        if (adPlatConfig.clsbtnPosition == 2)
            closeLp.addRule(RelativeLayout.ABOVE, mTTNativeAdView.getId());
        else
            closeLp.addRule(RelativeLayout.ALIGN_TOP, mTTNativeAdView.getId());
        closeLp.addRule(RelativeLayout.ALIGN_RIGHT, mTTNativeAdView.getId());
        closeLp.setMargins(0, 4, 8, 0);

        // 添加关闭按钮
        Button closeBtn = new Button(ctx);
        closeBtn.setBackgroundDrawable(close);
        closeBtn.setId(4021);
        // Closing removes the overlay from its parent, notifies the listener and clears the ready
        // flag, so isLoaded is false until the next successful load.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (intersRootView != null) {
                    ViewGroup group = (ViewGroup) intersRootView.getParent();
                    group.removeView(intersRootView);
                }
                notifyCloseAd();
                isLoadSuccess = false;
            }
        });
        if (intersRootView != null)
            intersRootView.addView(closeBtn, closeLp);

        // 添加广告小标记
        TextView kindText = new TextView(ctx);
        kindText.setBackgroundColor(Color.argb(180, 30, 30, 30));
        kindText.setTextColor(Color.WHITE);
        kindText.setTextSize(9);
        kindText.setText("广告");

        RelativeLayout.LayoutParams kindParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        kindParams.addRule(RelativeLayout.ALIGN_BOTTOM, mTTNativeAdView.getId());
        kindParams.addRule(RelativeLayout.ALIGN_LEFT, mTTNativeAdView.getId());
        kindParams.setMargins(4, 0, 0, 4);
        if (intersRootView != null)
            intersRootView.addView(kindText, kindParams);

        // 添加 描述信息
        TextView descView = new TextView(ctx);
        descView.setId(10033);
        if (mTTNativeAd != null) {
            descView.setText(mTTNativeAd.getDescription());
            log("" + mTTNativeAd.getDescription());
        }
        descView.setTextSize(12);
        descView.setSingleLine();
        descView.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the image and at the card's bottom, using the title margin value computed
        // above as its bottom gap.
        descParams.addRule(RelativeLayout.BELOW, picView.getId());
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        descParams.setMargins(0, 10, 0, margin);
        rootLayout.addView(descView, descParams);

        // 注册可点击的View
        if (mTTNativeAd != null) {
            GMViewBinder adBinder = new GMViewBinder.Builder(mTTNativeAdView.getId())
                    // 广告标题view控件ID
                    .titleId(titleView.getId())
                    // 广告简介view控件ID
                    .descriptionTextId(descView.getId())
                    // 广告大图片view控件ID
                    .mainImageId(picView.getId())
                    .build();

            mTTNativeAd.registerView(mTTNativeAdView,
                    clickViewList,
                    null,
                    adBinder);

            // 注册广告交互事件监听器
            mTTNativeAd.setNativeAdListener(nativeAdListener);
        }
    }

    /**
     * Passes SDK clicks and impressions on to the base-class notifiers.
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

            String ecpm = null;

            if (mTTNativeAd != null && mTTNativeAd.getShowEcpm() != null) {
                // getPreEcpm is parsed and divided by 100 before formatting. For example, "1234"
                // becomes 12.34.
                ecpm = TypeUtil.formatDouble(TypeUtil.parseDouble(mTTNativeAd.getShowEcpm().getPreEcpm()) / 100.0);
                log(" get ecpm " + ecpm);
            }

            notifyShowAd(ecpm);
        }
    };

    /**
     * Fits the bitmap into a square whose side is 90% of the shorter screen side, keeping its
     * aspect ratio. On a 1080x1920 screen with a 640x320 image, max is 972, and the smaller scale
     * is 972/640 = 1.51875. That gives 972 x 486. When isFullWidth is true, the whole screen size
     * is returned and the bitmap's ratio is ignored.
     */
    private PicSize getPictureParams(Context context, Bitmap bitmap, boolean isFullWidth) {
        float screenw = BaseActivityHelper.getScreenWidth(context);
        float screenh = BaseActivityHelper.getScreenHeight(context);

        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float pictureWidth = 0, pictureHeight = 0;

        log(" m_image_width : " + w);
        log(" m_image_height : " + h);

        if (isFullWidth) {
            pictureWidth = (int) screenw;
            pictureHeight = (int) screenh;
        } else {
            float max = 0;
            if (screenw > screenh)
                max = screenh * 0.9f;
            else
                max = screenw * 0.9f;

            float tempHeight = max / h;
            float tempWidth = max / w;

            // The smaller scale factor wins, so neither side goes past max.
            if (tempHeight > tempWidth)
                tempHeight = tempWidth;

            pictureHeight = (int) (h * tempHeight);
            pictureWidth = (int) (w * tempHeight);
        }

        PicSize picSize = new PicSize();
        picSize.width = (int) pictureWidth;
        picSize.height = (int) pictureHeight;
        log(" size.width : " + picSize.width);
        log(" size.height : " + picSize.height);

        return picSize;
    }

    class PicSize {
        public int width;
        public int height;
    }

    /**
     * 广告展示(展示插屏的方法)
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing())
            return;

        final Activity activity = (Activity) ctx;


        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isLoadSuccess) {
                    initIntersView(mImgBitmap);

                    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    // A view that already has a parent cannot be added again, so it is detached
                    // first.
                    ViewGroup group = (ViewGroup) intersRootView.getParent();
                    if (group != null)
                        group.removeView(intersRootView);

                    activity.addContentView(intersRootView, rootParams);
                }
            }
        });
    }

    /**
     * 广告是否准备好展示(是否好了)
     */
    @Override
    public boolean isLoaded() {
        return isLoadSuccess;
    }

    /**
     * 广告被关闭或者缓存被清理, 销毁实例
     */
    @Override
    public void onFinishClearCache() {
        // Resets the ready flag and stops waiting for the config, then destroys the ad and its
        // loader.
        isLoadSuccess = false;

        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);

        if (null != mTTNativeAd)
            mTTNativeAd.destroy();

        if (null != mTTUnifiedNativeAd)
            mTTUnifiedNativeAd.destroy();
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        // The tag is rebuilt from the current platId, so logs carry this adapter's configured
        // platform id instead of the fixed value above.
        TAG = adPlatConfig.platId + "------TTJH Inters ";
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * 当配置更新时，是否需要重新加载
     */
    @Override
    public boolean reLoadByConfigChang() {
        // Always asks for a reload when the config changes.
        return true;
    }

}
