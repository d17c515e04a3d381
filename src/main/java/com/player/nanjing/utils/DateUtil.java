/*
 * Formats second-based timestamp strings as dates, using the device's default time zone and the
 * Chinese locale.
 */
package com.player.nanjing.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 秒级时间戳转日期, format 为空时用 "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (StringUtils.isEmpty(seconds)) {
            return "";
        }
        if (StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // Seconds are scaled to milliseconds, so "60" becomes 60000. A non-numeric string, or one
        // beyond long range, throws NumberFormatException.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 秒级时间戳转 "yyyy/MM/dd"
     */
    public static String timeslashData(String seconds) {
        return timeStamp2Date(seconds, "yyyy/MM/dd");
    }
}
