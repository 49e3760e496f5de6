/*
 * Builds and sends analytics reports from a process-wide singleton. setReportParams gathers app,
 * device, channel and attribution values into a shared query string. getParam appends per-ad
 * fields and a fresh UUID to that string, and getGameParam adds game fields when the online config
 * enables them. reportSever signs the final string and sends it on a background thread.
 * setReportParams must run first, or getParam starts from an empty base.
 */
package com.jh.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jh.utils.Base64Util;
import com.jh.manager.AppInfoManager;
import com.jh.utils.LogUtil;
import com.jh.utils.UrlUtil;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.ReportClient;
import com.weltaria.common.newstatistic.StatisticHelper;
import com.weltaria.common.utils.AdEcpmUtil;
import com.weltaria.common.utils.AppInstallInfo;
import com.weltaria.common.utils.AppVersionProvider;
import com.weltaria.common.utils.AttributionHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DeviceInfoUtil;
import com.weltaria.common.utils.SignUtil;
import com.wedobest.common.statistic.GameStatisticHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportHelper {
    /**
     * Stored Base64-encoded; reportSever decodes it into the host name it passes to ReportClient.
     */
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";
    /**
     * 报表服务端端口
     */
    public static final int Reprot_Server_Port = 7001;

    /**
     * 报表服务端ip
     */
    public static final String Reprot_Server_Ip = "203.0.113.10";

    /**
     * sdk版本
     */
    public static final double SDK_VER = 6.44;
    /**
     * 客户端...服务端的数据协议版本
     */
    private static String UP_VER = "2.8";

    /**
     * A cached pool runs each report on a reused or new thread, so sends may finish out of order.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Double-checked lazy singleton; the field is volatile, so no thread sees it half built.
     */
    public static ReportHelper getInstance(){
        if (instance == null){
            synchronized (ReportHelper.class){
                if (instance == null){
                    instance = new ReportHelper();
                }
            }
        }
        return instance;
    }
    static volatile ReportHelper instance;
    /**
     * 0 until setReportParams reads the online config key add_more_game_data, with 0 as the
     * fallback passed to AdEcpmUtil.toInt.
     */
    private int mShowMoreData = 0;

    /**
     * 数据上报/
     *
     * @param params
     */
    public void reportSever(final String params) {
        // Recreates the pool if the field is null, so sending still works after executor has been
        // cleared.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The signature covers params exactly as given, and is then appended in
                    // lowercase as the last field.
                    String sign = SignUtil.getSign(params);
                    String newParams = params + "&sign=" + sign.toLowerCase();
                    ReportClient.send(newParams, Base64Util.getBase64Decode(Reprot_Server_Domain),
                            Reprot_Server_Ip, Reprot_Server_Port);

                } catch (Exception e) {
                    // Failures are only printed; the caller gets no error and the report is
                    // dropped.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Built by setReportParams; empty until then.
     */
    private String reportParams = "";

    public String getGameParam() {
        // Any nonzero value enables these fields here, while setReportParams adds its extra device
        // fields only for exactly 1.
        if (mShowMoreData == 0) {
            return "";
        }
        HashMap<String, Object> gameParams = GameStatisticHelper.getInstance().getGameInfo();
        String gameName = (String) gameParams.get("game_name");
        if (TextUtils.isEmpty(gameName)) {
            gameName = "";
        }
        String modeName = (String) gameParams.get("mode_name");
        if (TextUtils.isEmpty(modeName)) {
            modeName = "";
        }
        // A missing level is reported as "".
        String gamemode_level = Objects.toString(gameParams.get("mode_level"), "");
        if (TextUtils.isEmpty(gamemode_level)) {
            gamemode_level = "";
        }
        // Starts with "&" so it can be appended directly after getParam's result.
        return "&gameName=" + gameName + "&modeName=" + modeName + "&modeLevel=" + gamemode_level;
    }

    /**
     * 获取上报基础参数
     *
     * @param adzType
     * @param pId
     * @param adzId
     * @return
     */
    public String getParam(int adzType, int pId, String adzId) {
        String reportParams = ReportHelper.getInstance().getReportParams();
        // reportParams ends with devType=1, so the added fields join with "&". The UUID differs on
        // every call, which gives each report its own id.
        String params = reportParams + "&adzType=" + adzType + "&platformId=" + pId + "&adzId=" + adzId + "&uuid=" + UUID.randomUUID().toString();
        return params;
    }

    /**
     * 设置报表基础参数
     */
    public void setReportParams(Context context) {
        // HashMap iteration order is unspecified, so the key order in the final string may vary; a
        // later put with the same key replaces the earlier value.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", AppInfoManager.getInstance().appId);//申请生成的appId
        params.put("appVer", AppVersionProvider.getInstance().getAppVersion(context));
        //手机系统版本
        int osVer = Build.VERSION.SDK_INT;
        params.put("osVer", String.valueOf(osVer));
        String pkg = CommonUtil.getAppPkgName(context);
        params.put("pkg", pkg);//应用包名
        String myChanle = com.weltaria.common.utils.ChannelHelper.getInstance().getTrackChannel();
        params.put("tchnl", myChanle);//渠道名称
        //安装版本
        String insver = AppInstallInfo.getInstance().getInstallVersion(context);
        params.put("insver", insver);//应用安装版本（应用首次安装版本）

        params.put("deviceId", DeviceInfoUtil.getDeviceId(false));
        //是否越狱
        if (DeviceInfoUtil.isBroken()) {
            params.put("isbroken", String.valueOf(1));
        } else {
            params.put("isbroken", String.valueOf(0));
        }
        params.put("aid", DeviceInfoUtil.getAndroidId());//安卓id
        // Only the model is URL-encoded here; the other values are joined exactly as returned.
        params.put("model", UrlUtil.toURLEncoded(DeviceInfoUtil.getModel()));//手机型号
        params.put("imei", DeviceInfoUtil.getImei());//IMEI
        params.put("imsi", DeviceInfoUtil.getImsi());//IMSI
        params.put("mac", DeviceInfoUtil.getMacAddress(context));//mac address
        params.put("upVer", UP_VER);
        // The channel and the A/B test suffix are joined with no separator.
        params.put("chnl", com.weltaria.common.utils.ChannelHelper.getInstance().getChannel() + AppInfoManager.getInstance().chanl_TestAB);
        //Appsflyer的id（广告id）
        params.put("afId", AttributionHelper.getAfId(context));
        // Appsflyer的媒体参数
        params.put("media", AttributionHelper.getMediaSource(context));
        // ASO,AF的投放广告ID
        params.put("camp", AttributionHelper.getCampaign(context));
        // ASO,AF的sDK内部平台id
        params.put("siteId", AttributionHelper.getSiteId(context));
        //GAID
        params.put("gaid", com.weltaria.common.utils.GaidHelper.getInstance().getGaid());
        // 游戏应用id
        String dbtId = null;
        // SDK-type apps report the id of the current user app; other apps use the global id.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            dbtId = AttributionHelper.getDbtIdOfApp(UserAppHelper.curApp());
        } else {
            dbtId = AttributionHelper.getInstance().getDbtId();
        }
        params.put("dbtid", dbtId);
        params.put("chnlFlag", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelFlag());
        params.put("chnlCountry", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelCountry());
        params.put("chnlAzb", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelAzb());
        params.put("chnlAb", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelAb());

        params.put("chnl2Flag",com.weltaria.common.utils.ChannelHelper.getInstance().getChannel2Flag());

        String addmoredata = BaseActivityHelper.getOnlineConfigParams("add_more_game_data");
        // Also stored in the field, so later getGameParam calls follow the same config value.
        mShowMoreData = AdEcpmUtil.toInt(addmoredata, 0);
        // Only a value of exactly 1 adds the install times, brand, tablet flag, manufacturer,
        // model, language and time zone.
        if (mShowMoreData == 1) {
            params.put("chnlFlag", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelFlag());
            params.put("chnlCountry", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelCountry());
            params.put("chnlAzb", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelAzb());
            params.put("chnlAb", com.weltaria.common.utils.ChannelHelper.getInstance().getChannelAb());

            Map<String, Object> info = StatisticHelper.getInstance(context).getDeviceInfo();

            long install_time = AppInstallInfo.getInstance().getInstallTime(context);
            params.put("instTime", String.valueOf(install_time));//应用安装时间（应用首次安装时间戳）

            long first_open_time = AppInstallInfo.getInstance().getFirstOpenTime(context);
            params.put("fstOpenTime", String.valueOf(first_open_time));//应用首次打开时间

            // These values come from the device info map; a null value is joined into the string
            // as the text "null".
            String brand = (String) info.get("_brand");//品牌
            params.put("brand", brand);

            boolean ifTablet = DeviceInfoUtil.isTablet(context);//是否平板，1为平板，0不为平板
            if (ifTablet) {
                params.put("ifTablet", "1");
            } else {
                params.put("ifTablet", "0");
            }

            String manuFacturer = (String) info.get("_mfr");//制造商
            params.put("manuFacturer", manuFacturer);

            String model = (String) info.get("_dev_model");//设备型号
            params.put("devModel", model);

            String osType = "1";
            params.put("osType", osType); // 1:Android

            String lang = DeviceInfoUtil.getLanguage(context);
            params.put("lang", lang);

            String zone = DeviceInfoUtil.getTimeZone(context);
            params.put("zone", zone);

        }

        // 设置全局参数列表
        reportParams = "";
        // The string is rebuilt from scratch on each call. Example: {appId=a, osVer=30} yields
        // "appId=a&osVer=30&devType=1", in whatever order the map iterates.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            reportParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        reportParams += "devType=" + "1";
        LogUtil.LogDByDebug("setReportParams  reportParams : " + reportParams);
    }

    public String getReportParams() {
        return reportParams;
    }
}
