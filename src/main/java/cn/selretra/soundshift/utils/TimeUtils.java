package cn.selretra.soundshift.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 秒数转为 mm:ss，例如 125 为 02:05
     */
    public static String secToString(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 毫秒时间戳所在的日期，格式 yyyy-MM-dd
     */
    public static String getDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
