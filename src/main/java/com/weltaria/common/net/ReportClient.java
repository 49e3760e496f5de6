/*
 * Posts one report's parameter string as a form body over HTTP to reportHost on the given port,
 * path /report, and logs the response code.
 */
package com.weltaria.common.net;

import com.jh.utils.LogUtil;
import com.weltaria.ad.AdsContantReader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 报表上报：把参数串 POST 到设置文件里 reportHost 的指定端口（/report）
 */
public class ReportClient {

    /**
     * 同步发送一条上报，在调用者的线程上执行
     *
     * @param params 参数串 a=1&b=2
     * @param domain 报表域名（不解析，上报地址取设置的 reportHost）
     * @param ip     报表固定 ip（不使用）
     * @param port   报表端口
     */
    public static void send(String params, String domain, String ip, int port) throws Exception {
        String host = AdsContantReader.getAdsContantValueString("reportHost", "127.0.0.1");
        HttpURLConnection conn = (HttpURLConnection) new URL("http", host, port, "/report").openConnection();
        try {
            // Five-second connect and read limits; a timeout throws out to the caller.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode completes the request and reads the status; a network failure here
            // throws to the caller.
            LogUtil.LogDByDebug("ReportClient send code : " + conn.getResponseCode());
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
