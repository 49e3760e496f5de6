package com.jh.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置：一个广告位（banner、插屏、视频、原生）及其下的各平台配置，字段按配置 json 的键名读取
 */
public class BidConfig {

    /** 广告位类型 0:banner 1:插屏 2:原生 4:视频 */
    public int adzType;

    /** 广告位名称 */
    public String AdType;

    /** 广告位id */
    public String adzId;

    /** 广告位代码 */
    public String adzCode;

    /** 聚合类型 0:dbt 1:admob */
    public int adzUnionType;

    /** 总请求超时 单位秒 */
    public double reqOutTime;

    /** 单个平台轮转超时 单位秒 */
    public double skipOutTime;

    /** 请求间隔 单位秒 */
    public double reqInterTime;

    /** 竞价超时 单位秒 */
    public double bidTimeOut;

    /** 瀑布流平台 */
    public List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<>();

    /** 竞价平台 */
    public List<AdConfig> bidPlatVirIds = new ArrayList<>();
}
