package com.jh.config;

/**
 * 广告位下一个平台的配置，字段按配置 json 的键名读取
 */
public class AdPlatConfig {

    /** 平台id */
    public int platId;

    /** 平台广告id，多个用逗号分隔 */
    public String adIdVals;

    /** 优先级 */
    public int priority;

    /** 权重 */
    public double percent;

    /** 组id */
    public int groupId;

    /** 价格 */
    public double price;

    /** 汇率 */
    public double rate;

    /** 轮播超时 */
    public int rotaTimeout;

    /** 关闭按钮位置 0:默认 1、2:换图 */
    public int clsbtnPosition;

    /** 关闭按钮大小(dp) */
    public String clsbtnSize;

    /** 二次弹窗（下载类型） */
    public int doublePop;
}
