package com.lanvifen.flyparents.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class GetSimpleDateTime {

    /**
     * A message time by how long ago it is: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm"
     * this year, else "yyyy-MM-dd".
     */
    public static String getTimeRules(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", millis);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) return format("HH:mm", millis);
        if (days == 1) return "昨天 " + format("HH:mm", millis);
        return format("MM-dd HH:mm", millis);
    }

    public static String getFormatDate(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * A duration in seconds as "HH:mm:ss", e.g. 3725 is "01:02:05".
     */
    public static String getHMSTime(long seconds) {
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * The day of month of a time in epoch seconds, e.g. "08".
     */
    public static String getDay(String seconds) {
        return format("dd", DataUtils.convertToLong(seconds, 0L) * 1000);
    }

    /**
     * The month of a time in epoch seconds, e.g. "8月".
     */
    public static String getMonth(String seconds) {
        return format("M月", DataUtils.convertToLong(seconds, 0L) * 1000);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
