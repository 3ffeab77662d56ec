/*
 * Hands out one shared, lazily created AsyncHttpClient whose timeouts depend on whether Wi-Fi is
 * available, and builds a User-Agent string from the app version, device, OS and current network
 * type. The network checks delegate to NetworkHelper. getAsyncHttpClient calls genUserAgent only
 * when it first creates the client, so the network type in the agent and the timeouts are fixed by
 * that first call, and later network changes do not alter them.
 */
package cn.selretra.soundshift.utils;

import android.content.Context;

import cn.selretra.soundshift.support.NetworkHelper;

import com.loopj.android.http.AsyncHttpClient;

/**
 * http网络请求工具
 */
public final class HttpUtils {
    /**
     * Http请求GET方式
     */
    public final static String HTTP_METHOD_GET = "GET";
    /**
     * Http请求POST方式
     */
    public final static String HTTP_METHOD_POST = "POST";

    /**
     * 定制的Http请求客户端
     */
    private static AsyncHttpClient sCustomHttpClient;

    /**
     * 私有构造方法
     */
    private HttpUtils() {

    }

    /**
     * 网络是否可用
     * 
     * @param context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }

    /**
     * 手机网络是否可用
     * 
     * @param context
     * @return boolean
     */
    public static boolean isMobileAvailable(Context context) {
        return NetworkHelper.isMobileAvailable(context);
    }

    /**
     * WIFI网络是否可用
     * 
     * @param context
     * @return boolean
     */
    public static boolean isWifiAvailable(Context context) {
        return NetworkHelper.isWifiAvailable(context);
    }

    /**
     * 生成HTTP请求的UserAgent
     * 
     * @param context
     * @return String
     */
    public static String genUserAgent(Context context) {
        // This produces "Selretra3D For Android <version>(brand;model;os;display;network;)", with
        // no space before the parenthesis and a semicolon just before it closes.
        StringBuffer sbUserAgent = new StringBuffer();
        sbUserAgent.append("Selretra3D For Android");
        sbUserAgent.append(" ");
        sbUserAgent.append(SystemInfoUtils.getAppVersionName(context));
        sbUserAgent.append("(");
        sbUserAgent.append(SystemInfoUtils.getBrandName()); // 品牌
        sbUserAgent.append(";");
        sbUserAgent.append(SystemInfoUtils.getModelName()); // 型号
        sbUserAgent.append(";");
        sbUserAgent.append(SystemInfoUtils.getOSVersionName()); // 系统版本
        sbUserAgent.append(";");
        sbUserAgent.append(SystemInfoUtils.getOSVersionDisplayName()); // 系统内部版本
        sbUserAgent.append(";");
        sbUserAgent.append(NetworkHelper.getNetworkType(context)); // 网络类型
        sbUserAgent.append(";");
        sbUserAgent.append(")");
        return sbUserAgent.toString();
    }

    /**
     * 生成HTTP请求Client
     * 
     * @param context
     * @return AsyncHttpClient
     */
    @SuppressWarnings("deprecation")
    public synchronized static AsyncHttpClient getAsyncHttpClient(Context context) {
        // A null context returns null without creating the client, so a later call with a context
        // still builds it.
        if (context == null) {
            return null;
        }
        // Because the method is synchronized on the class, concurrent first calls create only one
        // client.
        if (sCustomHttpClient == null) {
            sCustomHttpClient = new AsyncHttpClient();

            // 设置超时时间
            if (NetworkHelper.isWifiAvailable(context)) {
                // With Wi-Fi the client gets 5000 ms to connect and a 50000 ms general timeout;
                // the other branch allows 6000 ms and 60000 ms.
                sCustomHttpClient.setConnectTimeout(5000);
                sCustomHttpClient.setTimeout(50000);
            } else {
                sCustomHttpClient.setConnectTimeout(6000);
                sCustomHttpClient.setTimeout(60000);
            }

            // 设置重试次数
            sCustomHttpClient.setMaxRetriesAndTimeout(5, 5000);

            // 设置请求的UserAgent
            sCustomHttpClient.setUserAgent(HttpUtils.genUserAgent(context));
        }
        // Later calls return this same instance whatever context they pass.
        return sCustomHttpClient;
    }
}
