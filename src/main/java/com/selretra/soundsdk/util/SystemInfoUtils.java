package com.selretra.soundsdk.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息，随认证和数据上传请求一起发送
 */
public final class SystemInfoUtils {

    private SystemInfoUtils() {
    }

    /**
     * 应用包名;品牌;型号;系统版本
     */
    public static String genInfo(Context context) {
        return context.getPackageName() + ";" + Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }
}
