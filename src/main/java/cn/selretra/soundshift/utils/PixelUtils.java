package cn.selretra.soundshift.utils;

import android.content.Context;

/**
 * 像素换算工具类
 */
public final class PixelUtils {

    private PixelUtils() {
    }

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
