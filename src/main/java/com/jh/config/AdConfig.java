package com.jh.config;

/**
 * 竞价平台配置：广告位（BidConfig.bidPlatVirIds）里的一个竞价平台
 */
public class AdConfig {

    /** 竞价平台 id：788 广点通，791 广点通半屏插屏，789 Mintegral */
    public int platformId;

    /** 广告位类型：0 横幅，1 插屏，4 激励视频 */
    public int adzType;

    /** 逗号分隔的 id：广点通 "appId,placementId"，Mintegral "appId,appKey,placementId" */
    public String adIdVals;

    /** 出价换算成上报 eCPM 的汇率 */
    public String rate;

    /** 底价：低于它的出价不参与比价 */
    public String floorPrice;
}
